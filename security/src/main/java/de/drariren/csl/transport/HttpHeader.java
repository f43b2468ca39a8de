package de.drariren.csl.transport;

/**
 * A single HTTP header (name and value), independent of the used http lib.
 */
public class HttpHeader
{

	private final String name;

	private final String value;

	public HttpHeader(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return name + ": " + value;
	}
}
