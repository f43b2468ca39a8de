package de.drariren.csl.validation.policy;

import de.drariren.csl.utils.DateConverter;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.Date;

/**
 * This class marshall and unmarshal the {@link Date}
 */
public class Adapter1 extends XmlAdapter<String, Date>
{

  /**
   * Unmarshal the s as date, xs:dateTime as specified.
   */
  @Override
  public Date unmarshal(String s)
  {
    // Full xs:dateTime form; Adapter2 uses DateConverter's simple date form instead.
    return DateConverter.parse(s);
  }

  /**
   * Marshal the date, xs:dateTime as specified
   */
  @Override
  public String marshal(Date dt)
  {
    // Must stay the inverse of parse so a marshalled date reads back the same.
    return DateConverter.print(dt);
  }
  
}
