/*
 * Lets JAXB convert between XML text and InformationSource, reading with InformationSource.parse
 * and writing with InformationSource.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.InformationSource;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter13 extends XmlAdapter<String, InformationSource>
{

  @Override
  public InformationSource unmarshal(String value)
  {
    return InformationSource.parse(value);
  }

  @Override
  public String marshal(InformationSource value)
  {
    return InformationSource.print(value);
  }
}
