/*
 * Lets JAXB convert between XML text and SignatureClass, reading with SignatureClass.parse and
 * writing with SignatureClass.print.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.commons.SignatureClass;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter9 extends XmlAdapter<String, SignatureClass>
{

  @Override
  public SignatureClass unmarshal(String value)
  {
    return SignatureClass.parse(value);
  }

  @Override
  public String marshal(SignatureClass value)
  {
    return SignatureClass.print(value);
  }
}
