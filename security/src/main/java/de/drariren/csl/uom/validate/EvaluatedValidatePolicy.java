package de.drariren.csl.uom.validate;

/**
 * The EVPOL is the policy to validate the object against. If the given policy does not match the
 * results provided by the canonicalization of the object, this instance can be the given policy plus
 * additional parameters.
 * 
 * @see {@link ValidatePolicy}
 */
public interface EvaluatedValidatePolicy
{

  ValidatePolicy getPolicy();

  /**
   * Tells whether the policy is a trusted OID policy, a custom restricted one, or not evaluated.
   */
  PolicyEvaluationState getEvaluationState();

  PolicyOrigin getPolicyOrigin();

}
