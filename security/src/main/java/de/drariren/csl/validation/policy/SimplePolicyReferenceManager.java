/*
 * Supplies the three hooks that the base manager needs for plain entries: each new entry is built
 * by CVPFactory from the given id and policy, and the id and policy are read back off the entry.
 */
package de.drariren.csl.validation.policy;

import de.drariren.csl.cvp.CVPFactory;
import de.drariren.csl.cvs.client.model.PolicyEntry;
import de.drariren.csl.uom.validate.ValidatePolicy;

/**
 * Simple policy reference manager
 *
 */
public class SimplePolicyReferenceManager extends AbstractPolicyReferenceManager<PolicyEntry, ValidatePolicy>
{

  @Override
  protected PolicyEntry createInstance(int id, ValidationPolicyType policy)
  {
    return CVPFactory.createPolicyEntry(id, policy);
  }

  @Override
  protected ValidationPolicyType getPolicy(PolicyEntry instance)
  {
    return instance.getPolicy();
  }

  @Override
  protected int getID(PolicyEntry instance)
  {
    return instance.getId();
  }

}
