/*
 * Lets JAXB convert between XML text and TimestampQuality, reading with TimestampQuality.parse and
 * writing with TimestampQuality.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.TimestampQuality;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter14 extends XmlAdapter<String, TimestampQuality>
{

  @Override
  public TimestampQuality unmarshal(String value)
  {
    return TimestampQuality.parse(value);
  }

  @Override
  public String marshal(TimestampQuality value)
  {
    return TimestampQuality.print(value);
  }
}
