package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.validate.FailureInterpretation;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * This class marshall and unmarshal the {@link FailureInterpretation}
 */
public class Adapter8 extends XmlAdapter<String, FailureInterpretation>
{

  /**
   * Unmarshal the s as {@link FailureInterpretation}
   */
  @Override
  public FailureInterpretation unmarshal(String s)
  {
    // FailureInterpretation owns its text form. This adapter only lets JAXB bind it as a plain XML
    // string value.
    return FailureInterpretation.parse(s);
  }

  /**
   * Marshal the {@link FailureInterpretation}
   */
  @Override
  public String marshal(FailureInterpretation sType)
  {
    return FailureInterpretation.print(sType);
  }
  
}
