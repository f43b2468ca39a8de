/*
 * Lets JAXB convert between XML text and DateType, reading via DateType.parse and writing via
 * DateType.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.DateType;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter6 extends XmlAdapter<String, DateType>
{

  @Override
  public DateType unmarshal(String value)
  {
    return DateType.parse(value);
  }

  @Override
  public String marshal(DateType value)
  {
    return DateType.print(value);
  }
}
