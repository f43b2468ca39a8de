/*
 * JAXB adapter that maps a date-only XML string to java.util.Date and back, delegating both
 * directions to DateConverter's simple-date methods.
 */
package de.drariren.csl.cvp.xml;

import de.drariren.csl.utils.DateConverter;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.Date;

public class DateAdapter extends XmlAdapter<String, Date>
{

    @Override
    public Date unmarshal(String v) throws Exception
    {
        return DateConverter.parseSimpleDate(v);
    }

    @Override
    public String marshal(Date v) throws Exception
    {
        return DateConverter.printSimpleDate(v);
    }

}
