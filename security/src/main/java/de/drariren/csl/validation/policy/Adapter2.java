package de.drariren.csl.validation.policy;

import de.drariren.csl.utils.DateConverter;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.Date;

/**
 * This class marshall and unmarshal the {@link Date}
 */
public class Adapter2 extends XmlAdapter<String, Date>
{

  /**
   * Unmarshal the s as date as specified.
   */
  @Override
  public Date unmarshal(String s)
  {
    // Simple date form, unlike Adapter1's xs:dateTime. Pick the adapter that matches the schema
    // type of the field.
    return DateConverter.parseSimpleDate(s);
  }

  /**
   * Marshal the date as specified
   */
  @Override
  public String marshal(Date dt)
  {
    return DateConverter.printSimpleDate(dt);
  }
  
}
