/*
 * Lets JAXB convert between XML text and CRLReason, reading through CRLReason.parse and writing
 * through CRLReason.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.commons.CRLReason;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter10 extends XmlAdapter<String, CRLReason>
{

  @Override
  public CRLReason unmarshal(String value)
  {
    return CRLReason.parse(value);
  }

  @Override
  public String marshal(CRLReason value)
  {
    return CRLReason.print(value);
  }
}
