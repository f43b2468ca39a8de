/*
 * Looks up a validation policy definition by its URI.
 */
package de.drariren.csl.uom.validate.commons;

import de.drariren.csl.validation.policy.ValidationPolicyType;

public interface PolicyStore
{
  public ValidationPolicyType getValidationPolicyByURI(String uri);
}
