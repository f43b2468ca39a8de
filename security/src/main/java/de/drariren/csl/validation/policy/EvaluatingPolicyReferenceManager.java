package de.drariren.csl.validation.policy;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.PolicyOrigin;
import de.drariren.csl.validate.svp.EvaluatedPolicyEntry;

import java.util.function.Function;

/**
 * Evaluates a given policy  when adding. 
 *
 */
public class EvaluatingPolicyReferenceManager extends AbstractPolicyReferenceManager<EvaluatedPolicyEntry, EvaluatedValidationPolicyType>
{

  /**
   * Built from the same provider manager that the getter returns.
   */
  private PolicyEvaluator evaluator;

  private PolicyProviderManager policyProviderManager;

  /** Default constructor
   * @param policyProviderManager
   */
  public EvaluatingPolicyReferenceManager(PolicyProviderManager policyProviderManager)
  {
    this.policyProviderManager = policyProviderManager;
    this.evaluator = new PolicyEvaluator(policyProviderManager);
  }

  /** Get policy provider manager
   * @return
   */
  public PolicyProviderManager getPolicyProviderManager()
  {
    return policyProviderManager;
  }

  private EvaluatedValidationPolicyType evaluatePolicy(ValidationPolicyType policy, PolicyOrigin origin)
  {
    // Evaluation runs only for policies not stored yet, because the factory is skipped for
    // duplicates.
    return evaluator.createEvaluatedPolicy(policy, origin, true);
  }

  /**
   * Add a policy type instance to the result memory
   * @param policy
   * @return
   */
  public int addPolicy(ValidationPolicyType policy, PolicyOrigin origin)
  {
    // The key ignores origin, so re-adding an equal policy with another origin returns the first
    // entry and keeps its first evaluation.
    return addPolicy(policy, p -> createInstance(++ctr, policy, origin));
  }

  /**
   * Add a <b>already evaluated</b> policy type instance to the result memory
   * @param policy
   * @return
   */
  public int addPolicy(EvaluatedValidationPolicyType policy)
  {
    // This entry is stored as given, without evaluation, but it is keyed by the underlying policy.
    // Adding that raw policy through another overload later returns this entry.
    Function<ValidationPolicyType, EvaluatedPolicyEntry> f = x -> SVPFactory.createPolicyEntry(++ctr, policy);
    return addPolicy(policy.getPolicy(), f);
  }

  /**
   * Create instance 
   * @param id
   * @param policy
   * @return
   */
  private EvaluatedPolicyEntry createInstance(int id, ValidationPolicyType policy, PolicyOrigin origin)
  {
    return SVPFactory.createPolicyEntry(id, evaluatePolicy(policy, origin));
  }

  @Override
  protected EvaluatedPolicyEntry createInstance(int id, ValidationPolicyType policy)
  {
    // Policies added through the base addPolicy(ValidationPolicyType) are evaluated with a null
    // origin.
    return SVPFactory.createPolicyEntry(id, evaluatePolicy(policy, null));
  }

  @Override
  protected EvaluatedValidationPolicyType getPolicy(EvaluatedPolicyEntry instance)
  {
    return instance.getPolicy();
  }

  @Override
  protected int getID(EvaluatedPolicyEntry instance)
  {
    return instance.getId();
  }

}
