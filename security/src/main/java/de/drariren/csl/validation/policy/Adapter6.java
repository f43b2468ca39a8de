package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.validate.PathValidationMethod;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * This class marshall and unmarshal the {@link PathValidationMethod}
 */
public class Adapter6 extends XmlAdapter<String, PathValidationMethod>
{

  /**
   * Unmarshal the s as {@link PathValidationMethod}
   */
  @Override
  public PathValidationMethod unmarshal(String s)
  {
    // PathValidationMethod owns the text form. Parse and print should stay inverse so marshalled
    // policies read back identically.
    return PathValidationMethod.parse(s);
  }

  /**
   * Marshal the {@link PathValidationMethod}
   */
  @Override
  public String marshal(PathValidationMethod troot)
  {
    return PathValidationMethod.print(troot);
  }
  
}
