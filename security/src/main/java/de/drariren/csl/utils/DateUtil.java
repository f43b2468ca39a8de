/*
 * Holds one shared far-future instant that is parsed once when the class loads.
 */
package de.drariren.csl.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateUtil {

  private static final Logger LOGGER = LoggerFactory.getLogger(DateUtil.class);

  public static Date DATE_FOR_FINAL_REVOCATION_VALUES;
  
  static
  {
    try
    {
      // The X pattern reads the trailing Z as UTC; if parsing fails, the field stays null and only
      // an error is logged.
      DATE_FOR_FINAL_REVOCATION_VALUES = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss X").parse("30.12.9999 23:59:59 Z");
    }
    catch (ParseException e)
    {
      LOGGER.error("Could not parse date for final revocation values", e);
    }
  }
  
  private DateUtil()
  { }

}
