/*
 * Wraps a ValidatePolicy and answers each policy query with the wrapped policy's value, falling
 * back to a constant or method of ValidatePolicyDefaults whenever that value is null. Every getter
 * reads the wrapped policy again on each call and keeps no result, so later changes to that policy
 * show through the facade. Only a null triggers the fallback; an explicit false, zero or other set
 * value is passed on unchanged. Policy information is the one query passed through without any
 * default.
 */
package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.PolicyInformation;
import de.drariren.csl.uom.validate.AlgorithmCatalog;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.FailureInterpretation;
import de.drariren.csl.uom.validate.KeyUsageCheckSettings;
import de.drariren.csl.uom.validate.PathValidationMethod;
import de.drariren.csl.uom.validate.RevocationFreshnessCheckSettings;
import de.drariren.csl.uom.validate.RevocationValueValidationDepth;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.commons.TrustAnchorPolicy;

/**
 * Erlaubt den komponentenspezifischen Defaultwert für konfigurgierte ValidatePolicy-Eigenschaften  zu halten.
 * 
 * 
 */
public class ValidatePolicyDefaultsFacade implements ValidatePolicy
{
  /**
   * The wrapped policy whose set values take precedence over the defaults; it is consulted on
   * every call and never replaced after construction.
   */
  private ValidatePolicy policy;

  /**
   * Stores the given policy without checking it; since every getter dereferences it, a null policy
   * makes the first query throw a NullPointerException.
   */
  public ValidatePolicyDefaultsFacade(ValidatePolicy policy)
  {
    this.policy = policy;
  }

  /**
   * Passed straight through, so a null from the wrapped policy stays null here, unlike every other
   * query of this class.
   */
  public PolicyInformation getPolicyInformation()
  {
    return policy.getPolicyInformation();
  }

  public Boolean isAdesBaselineConformityRequired()
  {
    Boolean value = policy.isAdesBaselineConformityRequired();
    // Null means the property was left unset; a Boolean.FALSE from the wrapped policy is returned
    // as false rather than being replaced by the default.
    return value == null ? ValidatePolicyDefaults.ADES_BASELINE_CONFORMITY_REQUIRED : value;
  }

  public Boolean isENConformity()
  {
    Boolean value = policy.isENConformity();
    return value == null ? ValidatePolicyDefaults.EN_CONFORMITY : value;
  }

  public RevocationFreshnessCheckSettings getRevocationFreshnessCheckSettings()
  {
    RevocationFreshnessCheckSettings value = policy.getRevocationFreshnessCheckSettings();
    return value == null ? ValidatePolicyDefaults.REVOCATION_FRESHNESSCHECK_SETTINGS : value;
  }

  public PathValidationMethod getPathValidationMethod()
  {
    PathValidationMethod value = policy.getPathValidationMethod();
    return value == null ? ValidatePolicyDefaults.PATH_VALIDATION_METHOD : value;
  }

  public RevocationValueValidationDepth getRevocationValueValidationDepth()
  {
    RevocationValueValidationDepth value = policy.getRevocationValueValidationDepth();
    return value == null ? ValidatePolicyDefaults.REVOCATION_VALUE_VALIDATION_DEPTH : value;
  }

  public Long getMaxRevocationValueAge()
  {
    Long value = policy.getMaxRevocationValueAge();
    // Only null selects the default age, so a wrapped value of 0L is returned as 0 and a wrapped
    // value of 3600L as 3600.
    return value == null ? ValidatePolicyDefaults.MAX_REVOCATION_VALUE_AGE : value;
  }

  public Boolean isClaimedSigningTimeCheckRequired()
  {
    Boolean value = policy.isClaimedSigningTimeCheckRequired();
    return value == null ? ValidatePolicyDefaults.CLAIMED_SIGNING_TIME_CHECK_REQUIRED : value;
  }

  public Boolean isClaimedSigningTimeInFutureAllowed()
  {
    Boolean value = policy.isClaimedSigningTimeInFutureAllowed();
    return value == null ? ValidatePolicyDefaults.CLAIMED_SIGNING_TIME_IN_FUTURE_ALLOWED : value;
  }

  public KeyUsageCheckSettings getKeyUsageCheckSettings()
  {
    KeyUsageCheckSettings value = policy.getKeyUsageCheckSettings();
    // Unlike the other fallbacks, the default comes from a method call on ValidatePolicyDefaults,
    // made each time the wrapped value is null, rather than from a field.
    return value == null ? ValidatePolicyDefaults.getKeyUsageCheckSettings() : value;
  }

  public Boolean isAlgorithmValidityCheckAtValidationTimeRequired()
  {
    Boolean value = policy.isAlgorithmValidityCheckAtValidationTimeRequired();
    return value == null ? ValidatePolicyDefaults.ALGORITHM_VALIDITY_CHECK_AT_VALIDATION_TIME_REQUIRED : value;
  }

  public Boolean isAlgorithmValidityCheckAtBestPOERequired()
  {
    Boolean value = policy.isAlgorithmValidityCheckAtBestPOERequired();
    return value == null ? ValidatePolicyDefaults.ALGORITHM_VALIDITY_CHECK_AT_BEST_POE_REQUIRED : value;
  }

  public Boolean isAlgorithmValidityCheckAtClaimedSigningTimeRequired()
  {
    Boolean value = policy.isAlgorithmValidityCheckAtClaimedSigningTimeRequired();
    return value == null ? ValidatePolicyDefaults.ALGORITHM_VALIDITY_CHECK_AT_CLAIMED_SIGNING_TIME_REQUIRED : value;
  }

  public Boolean isRevocationValueTrustRequired()
  {
    Boolean value = policy.isRevocationValueTrustRequired();
    return value == null ? ValidatePolicyDefaults.REVOCATION_VALUE_TRUST_REQUIRED : value;
  }

  public Boolean isCertHashInOCSPRequired()
  {
    Boolean value = policy.isCertHashInOCSPRequired();
    return value == null ? ValidatePolicyDefaults.CERT_HASH_IN_OCSP_REQUIRED : value;
  }

  public Long getMaxOCSPCacheDurationEE()
  {
    Long value = policy.getMaxOCSPCacheDurationEE();
    // The EE and CA cache durations are looked up and defaulted independently, so setting only one
    // of them in the wrapped policy leaves the other at its default.
    return value == null ? ValidatePolicyDefaults.MAX_OCSP_CACHE_DURATION_EE : value;
  }

  public Long getMaxOCSPCacheDurationCA()
  {
    Long value = policy.getMaxOCSPCacheDurationCA();
    return value == null ? ValidatePolicyDefaults.MAX_OCSP_CACHE_DURATION_CA : value;
  }

  public TrustAnchorPolicy getTrustAnchorUsagePolicy()
  {
    TrustAnchorPolicy value = policy.getTrustAnchorUsagePolicy();
    return value == null ? ValidatePolicyDefaults.TRUST_ANCHOR_USAGE_POLICY : value;
  }

  public Boolean isOnlyOCSPAllowed()
  {
    Boolean value = policy.isOnlyOCSPAllowed();
    return value == null ? ValidatePolicyDefaults.ONLY_OCSP_ALLOWED : value;
  }

  public DateType getMinimalRequiredPOELevel()
  {
    DateType value = policy.getMinimalRequiredPOELevel();
    return value == null ? ValidatePolicyDefaults.MINIMAL_REQUIRED_POE_LEVEL : value;
  }

  public DateType getMinimalRequiredAlgPOELevel()
  {
    DateType value = policy.getMinimalRequiredAlgPOELevel();
    return value == null ? ValidatePolicyDefaults.MINIMAL_REQUIRED_ALG_POE_LEVEL : value;
  }

  public FailureInterpretation getRevokedCertificateInterpretation()
  {
    FailureInterpretation value = policy.getRevokedCertificateInterpretation();
    return value == null ? ValidatePolicyDefaults.REVOKED_CERTIFICATE_INTERPRETATION : value;
  }

  public Boolean isSelfSignedCertificateRevocationCheckRequired()
  {
    Boolean value = policy.isSelfSignedCertificateRevocationCheckRequired();
    return value == null ? ValidatePolicyDefaults.SELFSIGNED_CERTIFICATE_REVOCATION_CHECK_REQUIRED : value;
  }

  public Boolean isInvalidateOldAlgorithms()
  {
    Boolean value = policy.isInvalidateOldAlgorithms();
    return value == null ? ValidatePolicyDefaults.INVALIDATE_OLD_ALGORITHMS : value;
  }

  public Boolean isTrustCenterGuidelineIgnored()
  {
    Boolean value = policy.isTrustCenterGuidelineIgnored();
    // else use default setting
    return value == null ? ValidatePolicyDefaults.TRUSTCENTER_GUIDELINE_IGNORED : value;
  }

  public AlgorithmCatalog getAlgorithmCatalog()
  {
    AlgorithmCatalog value = policy.getAlgorithmCatalog();
    // A null catalog from the wrapped policy yields whatever
    // ValidatePolicyDefaults.ALGORITHM_CATALOG refers to when the call is made.
    return value == null ? ValidatePolicyDefaults.ALGORITHM_CATALOG : value;
  }

  public Boolean isCertificateValidationDisabled()
  {
    Boolean value = policy.isCertificateValidationDisabled();
    return value == null ? ValidatePolicyDefaults.CERTIFICATE_VALIDATION_DISABLED : value;
  }

  public Boolean isRevocationValueTrustCheckRequired()
  {
    Boolean value = policy.isRevocationValueTrustCheckRequired();
    return value == null ? ValidatePolicyDefaults.REVOCATION_VALUE_TRUST_CHECK_REQUIRED : value;
  }

  /**
   * The copy wraps the same policy instance rather than a copy of it, so the original and the
   * clone read the same values and both see any later change to that policy.
   */
  @Override
  public ValidatePolicyDefaultsFacade clone()
  {
    return new ValidatePolicyDefaultsFacade(policy);
  }

  public Boolean isRevocationRequestRequiredForShortTermCertificate()
  {
    Boolean value = policy.isRevocationRequestRequiredForShortTermCertificate();
    return value == null ? ValidatePolicyDefaults.REVOCATION_REQUEST_REQUIRED_FOR_SHORT_TERM_CERTIFICATE : value;
  }

  public FailureInterpretation getClaimedSigningTimeInFutureInterpretation()
  {
    FailureInterpretation value = policy.getClaimedSigningTimeInFutureInterpretation();
    // Defaulted separately from isClaimedSigningTimeInFutureAllowed, so a wrapped policy that sets
    // only one of the two gets the default for the other.
    return value == null ? ValidatePolicyDefaults.CLAIMED_SIGNING_TIME_IN_FUTURE_INTERPRETATION : value;
  }

}
