package de.drariren.csl.utils;

import java.util.Calendar;
import java.util.Date;

import javax.xml.bind.DatatypeConverter;

/**
 * Convert java dates to xml dates and vice versa.
 *
 */
public class DateConverter
{

  /**
   * Convert the xml date time String to java Date.
   *
   * @param xmlDateTime the xml date time String in the form yyyy-MM-dd'T'HH:mm:ss.SSSZ
   * @return a java Date instance or null, if the parse String was null
   */
  public static Date parse(String xmlDateTime)
  {
    if (xmlDateTime == null)
    {
      return null;
    }
    return DatatypeConverter.parseDateTime(xmlDateTime).getTime();
  }

  /**
   * Convert the java Date to xml date time String.
   *
   * @param javaDate the java Date instance
   * @return the xml date time String or null, if the parse Date was null
   */
  public static String print(Date javaDate)
  {
    if (javaDate == null)
    {
      return null;
    }
    // Calendar.getInstance uses the JVM default time zone, so the text carries the local offset.
    // The instant itself is unchanged.
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(javaDate.getTime());
    return DatatypeConverter.printDateTime(cal);
  }

  /**
   * Convert the xml date String to java Date.
   *
   * @param xmlDateTime the xml date String in the form yyyy-MM-dd
   * @return a java Date instance or null, if the parse String was null
   */
  public static Date parseSimpleDate(String xmlDateTime)
  {
    if (xmlDateTime == null)
    {
      return null;
    }
    return DatatypeConverter.parseDate(xmlDateTime).getTime();
  }

  /**
   * Convert the java Date to xml date String.
   *
   * @param javaDate the java Date instance
   * @return the xml date String or null, if the parse Date was null
   */
  public static String printSimpleDate(Date javaDate)
  {
    if (javaDate == null)
    {
      return null;
    }
    // The calendar day is taken in the JVM default time zone. The same Date can therefore print as
    // different days on machines set to different zones.
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(javaDate.getTime());
    return DatatypeConverter.printDate(cal);
  }
}
