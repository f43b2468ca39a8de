package de.drariren.csl.utils;

import jakarta.xml.bind.DatatypeConverter;

import java.util.Calendar;
import java.util.Date;

/**
 * Util for parsing {@link Date} from xml accepted dates like xsd:date
 *
 */
public class DateConverter
{


	/**
	 * Parses an xsd:dateTime string into a {@link Date} object.
	 * 
	 * @param xmlDateTime the xmlDateTime
	 * @return the date or null if the input is null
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
	 * Prints a {@link Date} as xsd:dateTime string.
	 * 
	 * @param javaDate the date
	 * @return the string or null if the input is null
	 */
	public static String print(Date javaDate)
	{
		if (javaDate == null)
		{
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(javaDate.getTime());
		return DatatypeConverter.printDateTime(cal);
	}

	/**
	 * Parses only the date part into a {@link Date} object.
	 * 
	 * @param xmlDateTime the xmlDateTime
	 * @return the date part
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
	 * Prints only the date part of a {@link Date} into a string.
	 * 
	 * @param javaDate the date
	 * @return the date part
	 */
	public static String printSimpleDate(Date javaDate)
	{
		if (javaDate == null)
		{
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(javaDate.getTime());
		return DatatypeConverter.printDate(cal);
	}

}
