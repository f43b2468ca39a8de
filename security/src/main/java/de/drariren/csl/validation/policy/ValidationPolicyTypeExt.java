package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.validate.ValidatePolicy;

/**
 * Lets the JAXB-bound {@link ValidationPolicyType} be used as a {@link ValidatePolicy}.
 */
public interface ValidationPolicyTypeExt extends ValidatePolicy
{
}
