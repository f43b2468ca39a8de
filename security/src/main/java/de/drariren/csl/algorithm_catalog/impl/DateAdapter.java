/*
 * Converts between JAXB string values and Date. Parsing accepts any XML Schema dateTime text,
 * while output always carries milliseconds and a zone offset.
 */
package de.drariren.csl.algorithm_catalog.impl;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Provides SimpleDateFormat with sec/millis precision
 */
public class DateAdapter extends XmlAdapter<String, Date>
{
  /**
   * Formats in the JVM default time zone, and XXX prints Z when that offset is zero.
   */
  private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

  @Override
  public Date unmarshal(String v) throws Exception
  {
    XMLGregorianCalendar xmlCal = DatatypeFactory.newInstance().newXMLGregorianCalendar(v);
    return xmlCal.toGregorianCalendar().getTime();
  }

  @Override
  public String marshal(Date v) throws Exception
  {
    return sdf.format(v);
  }
}
