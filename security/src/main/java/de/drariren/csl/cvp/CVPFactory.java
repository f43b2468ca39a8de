package de.drariren.csl.cvp;

import de.drariren.csl.cvs.client.model.PolicyEntry;
import de.drariren.csl.validation.policy.ValidationPolicyType;

/**
 * Factory that constructs CSC data structures
 */
public class CVPFactory {
	/**
	 * Creates a PolicyEntry
	 * @param id is the id of the policy that should be set
	 * @param policy is the ValidationPolicyType that should be set
	 * @return the initialized PolicyEntry
	 */
	public static PolicyEntry createPolicyEntry(int id, ValidationPolicyType policy) {
		// Each call returns a new entry. Id and policy are passed to the setters unchecked.
		PolicyEntry entry = new PolicyEntry();
		entry.setId(id);
		entry.setPolicy(policy);
		return entry;
	}
}
