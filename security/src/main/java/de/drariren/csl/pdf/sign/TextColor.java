/*
 * Text colours whose toString gives the colour name; valueOfEnum reverses this, case-sensitively.
 */
package de.drariren.csl.pdf.sign;

public enum TextColor
{
	Black("Black"),
	Gray("Gray"),
	Red("Red"),
	Green("Green"),
	Blue("Blue"),
	Yellow("Yellow");

	private String uri;

	private TextColor(String _uri)
	{
		this.uri = _uri;
	}

	@Override
	public String toString()
	{
		return this.uri;
	}

	public static TextColor valueOfEnum(String _uri)
	{
		for (TextColor item : TextColor.values())
		{
			if (item.toString().equals(_uri))
			{
				return item;
			}
		}
		// Any other string, such as "black", ends up here.
		throw new IllegalArgumentException("not a valid value of TextColor: " + _uri);
	}

}
