/*
 * Lets JAXB convert between XML text and CertificateType, passing reads to CertificateType.parse
 * and writes to CertificateType.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.CertificateType;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter25 extends XmlAdapter<String, CertificateType>
{

  @Override
  public CertificateType unmarshal(String value)
  {
    return CertificateType.parse(value);
  }

  @Override
  public String marshal(CertificateType value)
  {
    return CertificateType.print(value);
  }
}
