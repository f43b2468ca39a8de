/*
 * Tests trusted list qualifiers against one end-entity certificate, leaving the decision to each
 * qualifier's own isApplicable. When debug logging is on, it also logs the outcome together with
 * the qualifier's assertion, criteria and qualifier values. Being a Predicate, it can be used to
 * filter a collection of qualifiers.
 */
package de.drariren.csl.validation.quality2.impl;

import de.drariren.csl.tsl.qualifier.KeyUsageCriterion;
import de.drariren.csl.tsl.qualifier.PolicyCriterion;
import de.drariren.csl.tsl.qualifier.Qualifier;
import de.drariren.csl.tsl.qualifier.QualifierCriterion;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;

import java.security.cert.X509Certificate;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class QualifierCriteriaFilter
  implements
  Predicate<Qualifier>
{

  /**
   * Renders as {assertion/criteria/qualifiers}, where the middle part joins the text of several
   * criteria with commas.
   */
  private static final String LOG_FORMAT = "{%s/%s/%s}";

  private X509Certificate ee;

  public QualifierCriteriaFilter(X509Certificate ee)
  {
    this.ee = ee;
  }

  /**
   * Only an X509CertificateImpl facade is kept; any other facade, or null, leaves ee null, and
   * test then rejects every qualifier.
   */
  public QualifierCriteriaFilter(X509CertificateBaseFacade<?> ee)
  {
    if (ee instanceof X509CertificateImpl)
    {
      this.ee = ((X509CertificateImpl)ee);
    }
  }

  @Override
  public boolean test(Qualifier qualifier)
  {
    // With no certificate nothing can match, so the qualifier is rejected without any logging.
    if (ee == null)
    {
      return false;
    }
    boolean isApplicable = qualifier.isApplicable(ee);
    // The guard skips building the criteria text and formatting strings when debug output is off.
    if (log.isDebugEnabled())
    {
      if (isApplicable)
      {
        log.debug("Applicable qualifier for [{}]: {}",
                  ee.getSubjectX500Principal(),
                  String.format(LOG_FORMAT,
                                qualifier.getAssertion(),
                                getCriteriasLogText(qualifier.getCriteria()),
                                qualifier.getQualifiers()));
      }
      else
      {
        log.debug("Inapplicable qualifier for [{}]: {}",
                  ee.getSubjectX500Principal(),
                  String.format(LOG_FORMAT,
                                qualifier.getAssertion(),
                                getCriteriasLogText(qualifier.getCriteria()),
                                qualifier.getQualifiers()));
      }
    }
    return isApplicable;
  }

  private String getCriteriasLogText(List<QualifierCriterion> criterias)
  {
    return criterias.stream().map(this::getCriteriaLogText).collect(Collectors.joining(","));
  }

  /**
   * Only key usage and policy criteria show their required values; any other criterion type is
   * logged as "[]".
   */
  private String getCriteriaLogText(QualifierCriterion criteria)
  {
    if (criteria instanceof KeyUsageCriterion)
    {
      return ((KeyUsageCriterion)criteria).getRequiredSettings().toString();
    }
    else if (criteria instanceof PolicyCriterion)
    {
      return ((PolicyCriterion)criteria).getRequiredPolicyOIDs().toString();
    }
    else
    {
      return "[]";
    }
  }

}
