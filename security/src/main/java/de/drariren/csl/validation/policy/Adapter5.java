package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.validate.RevocationValueValidationDepth;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * This class marshall and unmarshal the {@link RevocationValueValidationDepth}
 */
public class Adapter5 extends XmlAdapter<String, RevocationValueValidationDepth>
{

  /**
   * Unmarshal the s as {@link RevocationValueValidationDepth}
   */
  @Override
  public RevocationValueValidationDepth unmarshal(String s)
  {
    // Both directions delegate to RevocationValueValidationDepth. A change to its text form
    // changes stored policy XML, so keep parse and print symmetric.
    return RevocationValueValidationDepth.parse(s);
  }

  /**
   * Marshal the {@link RevocationValueValidationDepth}
   */
  @Override
  public String marshal(RevocationValueValidationDepth troot)
  {
    return RevocationValueValidationDepth.print(troot);
  }
  
}
