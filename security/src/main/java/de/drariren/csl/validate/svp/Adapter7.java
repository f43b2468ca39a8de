/*
 * Lets JAXB convert between XML text and CertificateQualification, passing reads to
 * CertificateQualification.parse and writes to CertificateQualification.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.CertificateQualification;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter7 extends XmlAdapter<String, CertificateQualification>
{

  @Override
  public CertificateQualification unmarshal(String value)
  {
    return CertificateQualification.parse(value);
  }

  @Override
  public String marshal(CertificateQualification value)
  {
    return CertificateQualification.print(value);
  }
}
