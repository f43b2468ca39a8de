/*
 * Image positions in a visible signature, each carrying a lowercase key that toString returns.
 */
package de.drariren.csl.pdf.sign;

public enum VisibleSignatureLayout
{
	ImageLeft("imageleft"),
	ImageRight("imageright"),
	ImageTop("imagetop"),
	ImageBottom("imagebottom");

	private String uri;

	private VisibleSignatureLayout(String _uri)
	{
		this.uri = _uri;
	}

	@Override
	public String toString()
	{
		return this.uri;
	}

	/**
	 * Matches that lowercase key, so "imageleft" gives ImageLeft while "ImageLeft" throws
	 * IllegalArgumentException.
	 */
	public static VisibleSignatureLayout valueOfEnum(String _uri)
	{
		for (VisibleSignatureLayout item : VisibleSignatureLayout.values())
		{
			if (item.toString().equals(_uri))
			{
				return item;
			}
		}
		throw new IllegalArgumentException("not a valid value of VisibleSignatureLayout: " + _uri);
	}
}
