package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.validate.PolicyOrigin;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * This class marshall and unmarshal the {@link PolicyOrigin}
 */
public class Adapter10 extends XmlAdapter<String, PolicyOrigin>
{

  /**
   * Unmarshal the s as {@link PolicyOrigin}
   */
  @Override
  public PolicyOrigin unmarshal(String s)
  {
    // Bound to the PolicyOrigin element of EvaluatedValidationPolicyType. The text form is defined
    // by PolicyOrigin.parse and print.
    return PolicyOrigin.parse(s);
  }

  /**
   * Marshal the {@link PolicyOrigin}
   */
  @Override
  public String marshal(PolicyOrigin troot)
  {
    return PolicyOrigin.print(troot);
  }
  
}
