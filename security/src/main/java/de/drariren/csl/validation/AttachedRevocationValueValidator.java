/*
 * Decides up front how attached revocation values (CRLs, OCSP responses) for an X509Data should
 * feed the revocation status check. initPreprocessedRevoactionResult runs the
 * RevocationStatusChecker once for each temporary context that ContextUtil derives per attached
 * revocation value, and sorts the results into revoked and notRevoked lists, collecting message
 * codes for values it sets aside. selectResult then picks the revocation requester for the shared
 * context and, when the attached values give a result, stores it as preprocessedRevocationResult.
 * Later, insertResult copies that stored result into a certificate result and drops the checker
 * from the criteria still to run, so the checker is not run a second time.
 */
package de.drariren.csl.validation;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.AlgorithmValidityResult;
import de.drariren.csl.validate.svp.CertificateValidationResult;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.RevocationValueValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.context.CertificateValidationContext;
import de.drariren.csl.validation.context.ContextUtil;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.revocation.service.AttachedRevocationValueService;
import de.drariren.csl.validation.revocation.service.RevocationValueService;
import de.drariren.csl.validation.x509.X509Data;
import de.drariren.csl.validation.x509.criteria.RevocationStatusChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import lombok.Getter;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Lombok generates getters for every field, including the mutable lists and ignoreReasons, so
 * callers can inspect the state built up by initRevocationResultLists.
 */
@Getter
@SuppressWarnings("unchecked")
public class AttachedRevocationValueValidator<SOTYPE extends Signature, SORESULT extends SignatureValidationResult, CONTEXT extends SignatureValidationContext>
{

  /**
   * Criterion run against each per-revocation-value context; isEnabled and insertResult look for
   * this same class among the supplied criteria.
   */
  private ValidationCriterion<? super X509Data, ? super PublicKeyCertificateValidationResult, ? super CertificateValidationContext> revocationStatusChecker = new RevocationStatusChecker();

  /**
   * Criteria for the whole signature; only consulted by isEnabled to see whether a revocation
   * status check is configured at all.
   */
  private List<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> criteria;

  /**
   * Creates a fresh result per attached revocation value; its output is cast to
   * CertificateValidationResult, so it must produce one.
   */
  private ResultInitializer<?, SORESULT> initializer;

  /**
   * Per-value context/result pairs whose check ended TOTAL_FAILED with REVOKED or REVOKED_NO_POE.
   */
  private List<Pair<CertificateValidationContext, CertificateValidationResult>> revoked = new ArrayList<>();

  /**
   * Per-value context/result pairs whose check ended TOTAL_PASSED.
   */
  private List<Pair<CertificateValidationContext, CertificateValidationResult>> notRevoked = new ArrayList<>();

  /**
   * Message codes explaining why attached values were set aside; a set, so each code appears once
   * however many values hit it.
   */
  private Set<ValidationMessageCode> ignoreReasons = new HashSet<>();

  /**
   * Stays null when no attached value gave a usable result; insertResult then leaves the criteria
   * untouched.
   */
  private CertificateValidationResult preprocessedRevocationResult = null;

  public AttachedRevocationValueValidator(List<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> criteria,
                                          ResultInitializer<?, SORESULT> initializer)
  {
    this.criteria = criteria;
    this.initializer = initializer;
  }

  /**
   * Order matters: the lists must be filled before selectResult classifies them.
   */
  public void initPreprocessedRevoactionResult(X509Data signature, CertificateValidationContext tmpContext)
  {
    initRevocationResultLists(signature, tmpContext);
    selectResult(signature, tmpContext);
  }

  /**
   * Three cases. Only revoked or only not-revoked entries: the first pair's offline service is
   * combined with the online service and its result is kept. Both kinds present: the online
   * service alone is used and a TOTAL_FAILED "contradicting" result is stored. Neither: only the
   * online service is set and no result is stored.
   */
  public void selectResult(X509Data signature, CertificateValidationContext tmpContext)
  {
    if (hasSameResults())
    {
      Pair<CertificateValidationContext, CertificateValidationResult> resultPair = null;
      // Within the agreeing case only one list is non-empty, so the first entry of that list
      // stands for all of them.
      if (!revoked.isEmpty())
      {
        resultPair = revoked.get(0);
      }
      else
      {
        resultPair = notRevoked.get(0);
      }
      // The pair's context is the one ContextUtil built around a single attached revocation value,
      // so its offline service serves just that value.
      CertificateValidationContext contextWithOnlyOneOfflineRquester = resultPair.getLeft();
      RevocationValueService offlineService = ContextUtil.getOfflineService(CertificateValidationContext.class.cast(
                                                                                                                   contextWithOnlyOneOfflineRquester));
      RevocationValueService onlineService = ContextUtil.getOnlineService(CertificateValidationContext.class.cast(
                                                                                                                  tmpContext));
      AttachedRevocationValueService offlineAndOnlineService = new AttachedRevocationValueService(offlineService,
                                                                                                  onlineService,
                                                                                                  false,
                                                                                                  tmpContext.getConfiguration()
                                                                                                            .getAlgorithmManager());
      tmpContext.setRevocationValueRequester(offlineAndOnlineService);
      preprocessedRevocationResult = resultPair.getRight();
    }
    else if (hasDifferingResults())
    {
      RevocationValueService onlineService = ContextUtil.getOnlineService(CertificateValidationContext.class.cast(
                                                                                                                  tmpContext));
      tmpContext.setRevocationValueRequester(onlineService);
      preprocessedRevocationResult = new PublicKeyCertificateValidationResult();
      preprocessedRevocationResult.setRevocationStatusCheck(SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
                                                                              "revocation_values_attached_contradicting"));
      // The contradicting result carries no single revocation value, so any detail from an earlier
      // selection is cleared.
      preprocessedRevocationResult.setRevocationValueValidationResult(null);
    }
    else
    {
      RevocationValueService onlineService = ContextUtil.getOnlineService(CertificateValidationContext.class.cast(
                                                                                                                  tmpContext));
      tmpContext.setRevocationValueRequester(onlineService);
    }
    // Done in every branch, after the requester is chosen.
    ContextUtil.extendContextWithAttachedCertificates(signature, tmpContext);
    // Reasons for discarded values are appended to the stored status check, so a kept or
    // contradicting result still reports why other attached values were ignored.
    if (preprocessedRevocationResult != null && !ignoreReasons.isEmpty())
    {
      ignoreReasons.stream()
                   .forEach(preprocessedRevocationResult.getRevocationStatusCheck()
                                                        .getMessages()::add);
    }
  }

  /**
   * For each attached revocation value, a fresh result is made and the checker is run if it
   * applies to its context. Values for which it does not apply are skipped entirely and land in
   * neither list.
   */
  public void initRevocationResultLists(X509Data signature, CertificateValidationContext tmpContext)
  {
    Map<byte[], CertificateValidationContext> tmpContexts = ContextUtil.getTmpContextByRevocationValue(CertificateValidationContext.class.cast(
                                                                                                                                               tmpContext));
    for (Map.Entry<byte[], CertificateValidationContext> entry : tmpContexts.entrySet())
    {
      CertificateValidationResult certResult = CertificateValidationResult.class.cast(initializer.createSignatureResultStructure());
      CertificateValidationContext certContext = entry.getValue();
      if (revocationStatusChecker.isApplicable(signature,
                                               PublicKeyCertificateValidationResult.class.cast(certResult),
                                               certContext))
      {
        revocationStatusChecker.verify(signature,
                                       PublicKeyCertificateValidationResult.class.cast(certResult),
                                       certContext);
        checkResult(certContext, certResult);
      }
    }
  }

  /**
   * A value that has an ignore reason is dropped before its overall result is read. A value whose
   * overall result is neither revoked nor passed (for example INDETERMINATE) is also dropped,
   * recording "revocation_values_attached_no_trust".
   */
  public void checkResult(CertificateValidationContext certContext, CertificateValidationResult certResult)
  {
    RevocationValueValidationResult revocationResult = certResult.getRevocationValueValidationResult();
    if (!hasIgnoreReason(revocationResult))
    {
      CumulatedValidationResult overallResult = certResult.getOverallResult(true);
      MajorTotalResult major = overallResult.getMajor();
      MinorResult minor = overallResult.getMinor();
      // A true return means the pair was filed in one of the lists and nothing more is recorded.
      if (addResult(certContext, certResult, major, minor))
      {
        return;
      }
      ignoreReasons.add(SVPFactory.createMessageCode("revocation_values_attached_no_trust"));
    }
  }

  /**
   * Returns false and files nothing for any other combination, e.g. TOTAL_FAILED with a minor
   * result other than the two revoked ones.
   */
  public boolean addResult(CertificateValidationContext certContext,
                           CertificateValidationResult certResult,
                           MajorTotalResult major,
                           MinorResult minor)
  {
    if (MajorTotalResult.TOTAL_FAILED.equals(major)
        && (MinorResult.REVOKED.equals(minor) || MinorResult.REVOKED_NO_POE.equals(minor)))
    {
      revoked.add(Pair.of(certContext, certResult));
      return true;
    }
    else if (MajorTotalResult.TOTAL_PASSED.equals(major))
    {
      notRevoked.add(Pair.of(certContext, certResult));
      return true;
    }
    return false;
  }

  /**
   * Uses |= rather than returning early, so every failing check adds its own code. A value that is
   * both too old and badly signed records both codes and returns true.
   */
  public boolean hasIgnoreReason(RevocationValueValidationResult revocationResult)
  {
    if (revocationResult == null)
    {
      return false;
    }
    boolean hasIgnoreReason = false;
    hasIgnoreReason |= ignoreResult(revocationResult.getFreshnessCheckResult(),
                                    "revocation_values_attached_too_old");
    hasIgnoreReason |= ignoreResult(revocationResult.getSignatureMathCheck(),
                                    "revocation_values_attached_invalid_signature");
    // All three algorithm-validity times are checked; any one failing marks the value as using an
    // untrusted algorithm.
    hasIgnoreReason |= ignoreAlgorithmResult(revocationResult.getSignatureAlgorithmValidityAtBestPOE());
    hasIgnoreReason |= ignoreAlgorithmResult(revocationResult.getSignatureAlgorithmValidityAtClaimedSigningTime());
    hasIgnoreReason |= ignoreAlgorithmResult(revocationResult.getSignatureAlgorithmValidityAtValidationDate());
    PublicKeyCertificateValidationResult signCertResult = revocationResult.getSigningCertificateValidationResult();
    if (signCertResult != null)
    {
      ValidationResult revocationTrustCheckResult = signCertResult.getRevocationTrustCheckResult();
      // An INDETERMINATE trust check on the revocation value's signing certificate counts as no
      // trust; a failed or passed one does not.
      if (revocationTrustCheckResult != null
          && MajorTotalResult.INDETERMINATE.equals(revocationTrustCheckResult.getMajor()))
      {
        ignoreReasons.add(SVPFactory.createMessageCode("revocation_values_attached_no_trust"));
        hasIgnoreReason |= true;
      }
    }
    return hasIgnoreReason;
  }

  /**
   * NOT_VALIDATED counts like TOTAL_PASSED, so a check that was never run does not exclude the
   * value; TOTAL_FAILED or INDETERMINATE records msgCode and returns true.
   */
  public boolean ignoreResult(ValidationResult result, String msgCode)
  {
    if (result == null)
    {
      return false;
    }
    MajorTotalResult major = result.getMajor();
    if (!MajorTotalResult.TOTAL_PASSED.equals(major) && !MajorTotalResult.NOT_VALIDATED.equals(major))
    {
      ignoreReasons.add(SVPFactory.createMessageCode(msgCode));
      return true;
    }
    return false;
  }

  public boolean ignoreAlgorithmResult(AlgorithmValidityResult algorithmResult)
  {
    if (algorithmResult == null)
    {
      return false;
    }
    // Judged on the overall result of the algorithm check, which folds in its sub-results.
    MajorTotalResult algorithmResultMajor = algorithmResult.getOverallResult(true).getMajor();
    if (!MajorTotalResult.TOTAL_PASSED.equals(algorithmResultMajor)
        && !MajorTotalResult.NOT_VALIDATED.equals(algorithmResultMajor))
    {
      ignoreReasons.add(SVPFactory.createMessageCode("revocation_values_attached_untrusted_algorithm"));
      return true;
    }
    return false;
  }

  /**
   * True when exactly one list has entries, e.g. 2 revoked and 0 not revoked; 0 and 0 gives false
   * for both this and hasDifferingResults.
   */
  public boolean hasSameResults()
  {
    return (revoked.size() >= 1 && notRevoked.size() == 0) || (notRevoked.size() >= 1 && revoked.size() == 0);
  }

  /**
   * E.g. 1 revoked and 1 not revoked gives true.
   */
  public boolean hasDifferingResults()
  {
    return revoked.size() >= 1 && notRevoked.size() >= 1;
  }

  public boolean isEnabled(SOTYPE signature, CONTEXT context)
  {
    // A null criteria list is treated as empty, giving false.
    return X509Data.class.isInstance(signature) && Optional.ofNullable(criteria)
                                                           .orElse(Collections.emptyList())
                                                           .stream()
                                                           .anyMatch(c -> RevocationStatusChecker.class.isInstance(c));
  }

  /**
   * Leaves the criteria untouched when nothing was preprocessed or the result is not a
   * CertificateValidationResult, so the checker then runs normally.
   */
  public void insertResult(SORESULT result,
                           List<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> criteriaToProcess)
  {
    if (criteriaToProcess == null || criteriaToProcess.isEmpty())
    {
      return;
    }
    if (preprocessedRevocationResult != null && CertificateValidationResult.class.isInstance(result))
    {
      CertificateValidationResult certResult = (CertificateValidationResult)result;
      ListIterator<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> critIterator = criteriaToProcess.listIterator();
      while (critIterator.hasNext())
      {
        ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT> validationCriterion = critIterator.next();
        if (RevocationStatusChecker.class.isInstance(validationCriterion))
        {
          // Removing through the iterator edits the caller's list, so the caller must pass a
          // modifiable list and will not run this checker itself.
          critIterator.remove();
          certResult.setRevocationStatusCheck(preprocessedRevocationResult.getRevocationStatusCheck());
          certResult.setRevocationValueValidationResult(preprocessedRevocationResult.getRevocationValueValidationResult());
          // Only the first RevocationStatusChecker found is replaced.
          return;
        }
      }
    }
  }

}
