package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.validate.PolicyEvaluationState;
import de.drariren.csl.uom.validate.PolicyOrigin;
import de.drariren.csl.uom.validate.ValidatePolicy;

import java.util.HashMap;
import java.util.Map;

/**
 * Policy evaluator. Makes it possible to check, if a policy is a predefined
 * policy from the policy provider.
 */
public class PolicyEvaluator
{

  private final PolicyProviderManager policyProviderManager;

  /**
   * Constructor with necessary dependencies
   * @param policyProviderManager Used to get policies for the evaluation
   */
  public PolicyEvaluator(PolicyProviderManager policyProviderManager)
  {
    // A null manager is rejected here, so the failure shows at construction rather than at the
    // first evaluation.
    if (policyProviderManager == null)
    {
      throw new IllegalArgumentException("PolicyProviderManager must not be null");
    }
    this.policyProviderManager = policyProviderManager;
  }

  /**
   * Evaluates linked policy and returns resulting state.
   */
  public PolicyEvaluationState evaluatePolicy(ValidationPolicyType policy)
  {
    // Keys hash and compare only the settings that PolicyUtil covers without the policy
    // information, so matching ignores that information.
    PolicyEvaluatorKey key = new PolicyEvaluatorKey(policy);

    Map<PolicyEvaluatorKey, ValidationPolicyType> policyMap = new HashMap<>();
    // The map is rebuilt from the provider's current policies on every call. Entries with equal
    // settings collapse into one, which is harmless because only presence is tested.
    policyProviderManager.getPolicyProvider().getAllPolicies().stream().forEach(e -> policyMap.put(new PolicyEvaluatorKey(e), e));

    // Only whether a match exists decides the result. A stored policy that is not a ValidatePolicy
    // makes this cast throw.
    ValidatePolicy p = (ValidatePolicy)policyMap.get(key);
    if (p == null)
    {
      // No built-in policy with the same settings means CUSTOM_POLICY, and a match means
      // TRUSTED_POLICY.
      return PolicyEvaluationState.CUSTOM_POLICY;
    }
    else
    {
      return PolicyEvaluationState.TRUSTED_POLICY;
    }
  }

  /**
   *
   * Creates an EvaluatedValidationPolicyType instance consisting of the policy
   * itself, its policy origin and its policy evaluation state (both optional).
   *
   * @param policy   the policy to embed into the EvaluatedValidationPolicyType
   * @param origin   the policy origin
   * @return the EvaluatedValidationPolicyType. Both, the origin and the result,
   *         might be null.
   */
  public EvaluatedValidationPolicyType createEvaluatedPolicy(ValidationPolicyType policy,
                                                             PolicyOrigin origin)
  {
    // This form never evaluates, so the evaluation state is left unset.
    return createEvaluatedPolicy(policy, origin, false);
  }

  /**
   *
   * Creates an EvaluatedValidationPolicyType instance consisting of the policy
   * itself, its policy origin and its policy evaluation state (both optional).
   *
   * @param policy   the policy to embed into the EvaluatedValidationPolicyType
   * @param origin   the policy origin
   * @param evaluate if set, the the given policy will be evaluated.
   *
   * @return the EvaluatedValidationPolicyType. Both, the fields origin and result,
   *         might be null.
   */
  public  EvaluatedValidationPolicyType createEvaluatedPolicy(ValidationPolicyType policy,
                                                             PolicyOrigin origin,
                                                             boolean evaluate)
  {

    EvaluatedValidationPolicyType result = new EvaluatedValidationPolicyType();
    result.setPolicyOrigin(origin);
    result.setPolicy(policy);

    // Evaluation is opt-in, because it rebuilds the provider's policy map.
    if (evaluate)
    {
      result.setEvaluationState(evaluatePolicy(policy));
    }

    return result;
  }

  /**
   * Convenience method to call instance method {@link #evaluatePolicy(ValidationPolicyType)}.
   */
  public static PolicyEvaluationState evaluatePolicy(ValidationPolicyType policy, PolicyProviderManager policyProviderManager)
  {
    // The static helpers build a new evaluator per call, so a null manager throws
    // IllegalArgumentException each time.
    return new PolicyEvaluator(policyProviderManager).evaluatePolicy(policy);
  }

  /**
  * Convenience method to call instance method {@link #createEvaluatedPolicy(ValidationPolicyType, PolicyOrigin)}.
  */
  public static EvaluatedValidationPolicyType createEvaluatedPolicy(ValidationPolicyType policy,
                                                                   PolicyOrigin origin,
                                                                   PolicyProviderManager policyProviderManager)
  {
    return new PolicyEvaluator(policyProviderManager).createEvaluatedPolicy(policy, origin);
  }

  /**
   * Convenience method to call instance method {@link #createEvaluatedPolicy(ValidationPolicyType, PolicyOrigin, boolean)}.
   */
  public static  EvaluatedValidationPolicyType createEvaluatedPolicy(ValidationPolicyType policy,
                                                                    PolicyOrigin origin,
                                                                    boolean evaluate,
                                                                    PolicyProviderManager policyProviderManager)
  {
    return new PolicyEvaluator(policyProviderManager).createEvaluatedPolicy(policy, origin, evaluate);
  }

}
