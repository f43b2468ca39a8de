package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.validate.ValidatePolicy;

/**
 * Policy key for comparison of policies. Only a subset of policy settings used to identify a policy.
 * All other policy settings won't be used to compare policies.
 */
public class PolicyEvaluatorKey
{
  private int hashCode;

  private ValidationPolicyType policy;

  /**
   * Constructor.
   * @param policy Policy to build key to compare it to other policies
   */
  public PolicyEvaluatorKey (ValidationPolicyType policy)
  {
    this.policy = policy;
    // The hash is fixed at construction while equals reads the live policy. Changing the policy
    // after the key is put into a map breaks lookups.
    this.hashCode = PolicyUtil.hashPolicySettingsWithoutInformation((ValidatePolicy)policy);
  }

  @Override
  public int hashCode()
  {
    return hashCode;
  }

  @Override
  public boolean equals(Object obj)
  {
    // isInstance is false for null and for any other type.
    if (!PolicyEvaluatorKey.class.isInstance(obj))
    {
      return false;
    }
    PolicyEvaluatorKey other = (PolicyEvaluatorKey) obj;
    ValidationPolicyType policy = other.policy;
    return PolicyUtil.comparePolicySettingsWithoutInformation((ValidatePolicy)this.policy, (ValidatePolicy)policy);
  }
}
