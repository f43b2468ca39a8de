/*
 * Lets JAXB convert between XML text and DeMailMessageType, looking values up with getForType on
 * read and printing with print on write.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.demail.DeMailMessageType;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter20 extends XmlAdapter<String, DeMailMessageType>
{

  @Override
  public DeMailMessageType unmarshal(String value)
  {
    return DeMailMessageType.getForType(value);
  }

  @Override
  public String marshal(DeMailMessageType value)
  {
    return DeMailMessageType.print(value);
  }

}
