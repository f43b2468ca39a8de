/*
 * Lets JAXB convert between XML text and SignatureType, reading with SignatureType.parse and
 * writing with SignatureType.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.sign.SignatureType;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter4 extends XmlAdapter<String, SignatureType>
{

  @Override
  public SignatureType unmarshal(String value)
  {
    return SignatureType.parse(value);
  }

  @Override
  public String marshal(SignatureType value)
  {
    return SignatureType.print(value);
  }
}
