package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.validate.PolicyEvaluationState;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * This class marshall and unmarshal the {@link PolicyEvaluationState}
 */
public class Adapter9 extends XmlAdapter<String, PolicyEvaluationState>
{

  /**
   * Unmarshal the s as {@link PolicyEvaluationState}
   */
  @Override
  public PolicyEvaluationState unmarshal(String s)
  {
    // Used for the EvaluationState element of EvaluatedValidationPolicyType. The string form is
    // defined by PolicyEvaluationState itself.
    return PolicyEvaluationState.parse(s);
  }

  /**
   * Marshal the {@link PolicyEvaluationState}
   */
  @Override
  public String marshal(PolicyEvaluationState to)
  {
    return PolicyEvaluationState.print(to);
  }
  
}
