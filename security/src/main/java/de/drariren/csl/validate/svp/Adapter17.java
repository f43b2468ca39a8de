/*
 * Lets JAXB convert between XML text and EUQualifiedCertificateType, passing reads to
 * EUQualifiedCertificateType.parse and writes to EUQualifiedCertificateType.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.commons.EUQualifiedCertificateType;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter17 extends XmlAdapter<String, EUQualifiedCertificateType>
{

  @Override
  public EUQualifiedCertificateType unmarshal(String value)
  {
    return EUQualifiedCertificateType.parse(value);
  }

  @Override
  public String marshal(EUQualifiedCertificateType value)
  {
    return EUQualifiedCertificateType.print(value);
  }
}
