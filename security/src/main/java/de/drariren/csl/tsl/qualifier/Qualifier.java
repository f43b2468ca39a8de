/*
 * Links a set of service qualifiers to the certificate criteria that decide whether they apply.
 * isApplicable combines the results of the criteria according to the assertion string.
 */
package de.drariren.csl.tsl.qualifier;

import de.drariren.csl.tsl.uris.ServiceQualifier;

import java.security.cert.X509Certificate;
import java.util.List;

public class Qualifier
{

  private List<ServiceQualifier> qualifiers;
  private List<QualifierCriterion> criteria;
  private String assertion;

  public Qualifier(List<ServiceQualifier> qualifiers, List<QualifierCriterion> criteria, String assertion)
  {
    this.qualifiers = qualifiers;
    this.criteria = criteria;
    this.assertion = assertion;
  }

  public List<ServiceQualifier> getQualifiers()
  {
    return qualifiers;
  }

  public void setQualifiers(List<ServiceQualifier> qualifiers)
  {
    this.qualifiers = qualifiers;
  }

  public List<QualifierCriterion> getCriteria()
  {
    return criteria;
  }

  public String getAssertion()
  {
    return assertion;
  }

  public void setCriteria(List<QualifierCriterion> criteria)
  {
    this.criteria = criteria;
  }

  /**
   * A null or empty criteria list always applies. "atLeastOne" needs any criterion to match,
   * "none" needs every criterion to fail, and any other assertion needs every criterion to match.
   */
  public boolean isApplicable(X509Certificate cert)
  {
    if ( criteria == null || criteria.isEmpty() )
      return true;

    boolean positiveResultRequired = true;
    boolean all = true;
    if ( assertion.equalsIgnoreCase("atLeastOne") )
      all = false;
    else if ( assertion.equalsIgnoreCase("none") )
      positiveResultRequired = false;

    for ( QualifierCriterion qc : criteria )
    {
      boolean result = qc.matches(cert);
      // Flips the result for "none", so that a criterion counts as satisfied only when it does not
      // match the certificate.
      result = result == positiveResultRequired;

      if ( all && !result )
        return false;
      if ( !all && result )
        return true;
    }

    // The loop ends without an early return only if no decision was reached: in all-mode every
    // criterion passed (true); in atLeastOne mode none passed (false).
    return all;
  }
}
