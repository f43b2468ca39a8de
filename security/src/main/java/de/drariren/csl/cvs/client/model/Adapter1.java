/*
 * Converts XML text to and from java.util.Date for JAXB binding, passing both directions to
 * DateConverter's parse and print.
 */
package de.drariren.csl.cvs.client.model;

import de.drariren.csl.utils.DateConverter;

import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter1 extends XmlAdapter<String, Date>
{
	@Override
	public Date unmarshal(String v)
	{
		return DateConverter.parse(v);
	}

	@Override
	public String marshal(Date v)
	{
		return DateConverter.print(v);
	}
}
