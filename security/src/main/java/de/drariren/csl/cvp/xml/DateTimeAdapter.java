/*
 * JAXB adapter that maps a date-time XML string to java.util.Date and back through
 * DateConverter.parse and DateConverter.print.
 */
package de.drariren.csl.cvp.xml;

import de.drariren.csl.utils.DateConverter;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.Date;

public class DateTimeAdapter extends XmlAdapter<String, Date>
{

    @Override
    public Date unmarshal(String v) throws Exception
    {
        return DateConverter.parse(v);
    }

    @Override
    public String marshal(Date v) throws Exception
    {
        return DateConverter.print(v);
    }

}
