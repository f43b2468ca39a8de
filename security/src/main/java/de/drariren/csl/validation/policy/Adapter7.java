package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.validate.DateType;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * This class marshall and unmarshal the {@link DateType}
 */
public class Adapter7 extends XmlAdapter<String, DateType>
{

  /**
   * Unmarshal the s as {@link DateType}
   */
  @Override
  public DateType unmarshal(String s)
  {
    // This is DateType, not java.util.Date. The string form is defined by DateType.parse and
    // print.
    return DateType.parse(s);
  }

  /**
   * Marshal the {@link DateType}
   */
  @Override
  public String marshal(DateType troot)
  {
    return DateType.print(troot);
  }
  
}
