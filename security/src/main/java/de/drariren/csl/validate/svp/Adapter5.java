/*
 * Lets JAXB convert between XML text and MinorResult, reading with MinorResult.parse and writing
 * with MinorResult.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.commons.MinorResult;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter5 extends XmlAdapter<String, MinorResult>
{

  @Override
  public MinorResult unmarshal(String value)
  {
    return MinorResult.parse(value);
  }

  @Override
  public String marshal(MinorResult value)
  {
    return MinorResult.print(value);
  }
}
