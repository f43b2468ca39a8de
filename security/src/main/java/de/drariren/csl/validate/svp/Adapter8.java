/*
 * Lets JAXB convert between XML text and CertificateLevel, reading with CertificateLevel.parse and
 * writing with CertificateLevel.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.CertificateLevel;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter8 extends XmlAdapter<String, CertificateLevel>
{

  @Override
  public CertificateLevel unmarshal(String value)
  {
    return CertificateLevel.parse(value);
  }

  @Override
  public String marshal(CertificateLevel value)
  {
    return CertificateLevel.print(value);
  }
}
