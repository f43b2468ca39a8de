/*
 * Lets JAXB convert between XML text and TLType, reading via TLType.parse and writing via
 * TLType.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.TLType;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter23 extends XmlAdapter<String, TLType>
{

  @Override
  public TLType unmarshal(String value)
  {
    return TLType.parse(value);
  }

  @Override
  public String marshal(TLType value)
  {
    return TLType.print(value);
  }

}
