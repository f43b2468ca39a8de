/*
 * Converts XML text to and from java.util.Date for JAXB, using DateConverter's simple-date parse
 * and print rather than the ones Adapter1 calls.
 */
package de.drariren.csl.cvs.client.model;

import de.drariren.csl.utils.DateConverter;

import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter2 extends XmlAdapter<String, Date>
{
	@Override
	public Date unmarshal(String v)
	{
		return DateConverter.parseSimpleDate(v);
	}

	@Override
	public String marshal(Date v)
	{
		return DateConverter.printSimpleDate(v);
	}
}
