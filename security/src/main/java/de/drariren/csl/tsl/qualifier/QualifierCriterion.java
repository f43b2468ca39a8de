package de.drariren.csl.tsl.qualifier;

import java.security.cert.X509Certificate;

/**
 * One test that a Qualifier combines with others according to its assertion.
 */
public interface QualifierCriterion
{

  /**
   * Determine if this criterion is matched by {@code cert}
   * 
   * @param cert The certificate which needs to satisfy the criterion
   * @return true if {@code cert} satisfies this criterion, otherwise false
   */
  public boolean matches(X509Certificate cert);
}
