/*
 * Lets JAXB convert between XML text and RevocationStatus, reading through RevocationStatus.parse
 * and writing through RevocationStatus.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.commons.RevocationStatus;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter18 extends XmlAdapter<String, RevocationStatus>
{

  @Override
  public RevocationStatus unmarshal(String value)
  {
    return RevocationStatus.parse(value);
  }

  @Override
  public String marshal(RevocationStatus value)
  {
    return RevocationStatus.print(value);
  }
}
