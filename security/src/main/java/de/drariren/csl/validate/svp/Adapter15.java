/*
 * Lets JAXB convert between XML text and SignatureAlgorithmBase through the shared EnumAdapter
 * helper: parseSignatureAlgorithmBase on read and printSignatureAlgorithmBase on write.
 */
package de.drariren.csl.validate.svp;

import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.drariren.csl.svp.EnumAdapter;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter15 extends XmlAdapter<String, SignatureAlgorithmBase>
{

  @Override
  public SignatureAlgorithmBase unmarshal(String value)
  {
    return EnumAdapter.parseSignatureAlgorithmBase(value);
  }

  @Override
  public String marshal(SignatureAlgorithmBase value)
  {
    return EnumAdapter.printSignatureAlgorithmBase(value);
  }
}
