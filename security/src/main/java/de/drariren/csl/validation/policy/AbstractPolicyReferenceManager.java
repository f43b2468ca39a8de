package de.drariren.csl.validation.policy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Basic policy reference manager
 *
 * T : policy reference type
 * P : metadata policy type
 *
 */
abstract class AbstractPolicyReferenceManager<T, P>
{

  /**
   * IDs are taken with ++ctr, so the first policy gets 1; the counter only advances when a new
   * policy is stored.
   */
  protected int ctr = 0;

  protected Map<PolicyEvaluatorKey, T> entries;

  /**
   * Add a policy type instance to the result memory
   * @param policy
   * @return
   */
  public int addPolicy(ValidationPolicyType policy)
  {
    // ++ctr sits inside the factory, so a duplicate policy does not use up an ID.
    return addPolicy(policy, p -> createInstance(++ctr, policy));
  }

  protected int addPolicy(ValidationPolicyType policy,
                        Function<ValidationPolicyType, T> f)
  {
    PolicyEvaluatorKey key = new PolicyEvaluatorKey(policy);
    // The first insertion returns ctr rather than getID; these match only when the factory took
    // its ID from ++ctr, as all factories here do.
    if (entries == null)
    {
      entries = new HashMap<PolicyEvaluatorKey, T>();
      entries.put(key, f.apply(policy));
      return ctr;
    }

    // Equal PolicyEvaluatorKeys count as duplicates: the stored entry's ID is returned and the
    // factory never runs.
    T policyEntry = entries.get(key);
    if (policyEntry != null)
    {
      return getID(policyEntry);
    }

    policyEntry = f.apply(policy);
    entries.put(key, policyEntry);
    return getID(policyEntry);
  }

  protected abstract T createInstance(int id, ValidationPolicyType policy);

  /**
   * get policy entries
   *
   * @return
   */
  public List<T> getPolicyEntries()
  {
    if (entries != null)
    {
      // The order follows HashMap iteration, not insertion order.
      return entries.values().stream().collect(Collectors.toList());
    }
    // Null, not an empty list, until the first policy is added.
    return null;
  }

  /**
   * Get policy mapping as map [ID -> Policy]
   *
   * @return
   */
  public Map<Integer, P> getPolicyMappingAsMap()
  {
    if (entries != null)
    {
      // toMap throws on duplicate IDs; IDs stay unique because each stored entry took its own
      // ++ctr.
      return entries.values().stream().collect(Collectors.toMap(this::getID, this::getPolicy));
    }
    return null;
  }

  /**
   * Gets a Policy by id
   *  
   * @param id
   * @return
   */
  public Optional<T> getPolicyById(int id)
  {
    if (entries != null)
    {
      // This is a linear scan over all entries; an unknown ID gives an empty Optional.
      return entries.values().stream().filter(x -> getID(x) == id).findFirst();
    }
    else
    {
      return Optional.empty();
    }
  }

  protected abstract P getPolicy(T instance);

  protected abstract int getID(T instance);

}
