/*
 * Horizontal text alignments whose toString and valueOfEnum use the lowercase names.
 */
package de.drariren.csl.pdf.sign;

public enum TextFormatting
{
	left("left"),
	center("center"),
	right("right");

	private String uri;

	private TextFormatting(String _uri)
	{
		this.uri = _uri;
	}

	@Override
	public String toString()
	{
		return this.uri;
	}

	public static TextFormatting valueOfEnum(String _uri)
	{
		for (TextFormatting item : TextFormatting.values())
		{
			if (item.toString().equals(_uri))
			{
				return item;
			}
		}
		// Only the three exact strings match; "Left" or null end here.
		throw new IllegalArgumentException("not a valid value of TextFormatting: " + _uri);
	}

}
