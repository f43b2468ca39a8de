/*
 * Lets JAXB convert between XML text and MajorTotalResult, reading with MajorTotalResult.parse and
 * writing with MajorTotalResult.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.commons.MajorTotalResult;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter3 extends XmlAdapter<String, MajorTotalResult>
{

  @Override
  public MajorTotalResult unmarshal(String value)
  {
    return MajorTotalResult.parse(value);
  }

  @Override
  public String marshal(MajorTotalResult value)
  {
    return MajorTotalResult.print(value);
  }
}
