/*
 * Lets JAXB convert between XML text and AsicContainerType, reading with AsicContainerType.parse
 * and writing with AsicContainerType.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.asic.AsicContainerType;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter19 extends XmlAdapter<String, AsicContainerType>
{

  @Override
  public AsicContainerType unmarshal(String value)
  {
    return AsicContainerType.parse(value);
  }

  @Override
  public String marshal(AsicContainerType value)
  {
    return AsicContainerType.print(value);
  }
}
