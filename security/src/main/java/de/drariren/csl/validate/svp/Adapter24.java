/*
 * Lets JAXB convert between XML text and Quality, reading via Quality.parse and writing via
 * Quality.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.Quality;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter24 extends XmlAdapter<String, Quality>
{

  @Override
  public Quality unmarshal(String value)
  {
    return Quality.parse(value);
  }

  @Override
  public String marshal(Quality value)
  {
    return Quality.print(value);
  }
}
