/*
 * Lets JAXB convert between XML text and NotificationType, looking values up with getType on read
 * and printing with print on write.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.demail.NotificationType;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter21 extends XmlAdapter<String, NotificationType>
{

  @Override
  public NotificationType unmarshal(String value)
  {
    return NotificationType.getType(value);
  }

  @Override
  public String marshal(NotificationType value)
  {
    return NotificationType.print(value);
  }

}
