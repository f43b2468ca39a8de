package de.dalrefen.ecard.client.gui;

/**
 * Font sizes the user can choose for the whole application (in points for 72 dpi).
 */
public enum FontSize
{
	SMALL(11, 13),
	NORMAL(13, 16),
	BIG(16, 20);

	private final int textSize;

	private final int headerSize;

	FontSize(int textSize, int headerSize)
	{
		this.textSize = textSize;
		this.headerSize = headerSize;
	}

	/**
	 * @return size of the normal text
	 */
	public int getTextSize()
	{
		return textSize;
	}

	/**
	 * @return size of headers and buttons
	 */
	public int getHeaderSize()
	{
		return headerSize;
	}

	/**
	 * @return the font size of the name, NORMAL for an unknown or empty name
	 */
	public static FontSize fromName(String name)
	{
		if (name != null)
		{
			for (FontSize size : values())
			{
				if (size.name().equalsIgnoreCase(name.trim()))
				{
					return size;
				}
			}
		}
		return NORMAL;
	}
}
