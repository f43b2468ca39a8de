/*
 * Holds one default value per validation-policy field and assembles them into a fully populated
 * ValidationPolicyType. getDefaultPolicy serves as the fallback base for PolicyNormalizer and as
 * the starting point of createDefaultInstance. Each call returns a new policy with a new key-usage
 * settings object, while the constant values are reused across calls.
 */
package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.validate.AlgorithmCatalog;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.FailureInterpretation;
import de.drariren.csl.uom.validate.PathValidationMethod;
import de.drariren.csl.uom.validate.RevocationFreshnessCheckSettings;
import de.drariren.csl.uom.validate.RevocationValueValidationDepth;
import de.drariren.csl.uom.validate.commons.TrustAnchorPolicy;

public class ValidatePolicyDefaults
{

  /**
   * Obtained once, when the class initializes, and placed into every default policy.
   */
  public static final AlgorithmCatalog ALGORITHM_CATALOG = AlgorithmCatalog.getDefault();

  public static final RevocationValueValidationDepth REVOCATION_VALUE_VALIDATION_DEPTH = RevocationValueValidationDepth.NORMAL;

  /**
   * Boolean wrappers match the nullable flags of the policy, where null means unset.
   */
  public static final Boolean ADES_BASELINE_CONFORMITY_REQUIRED = Boolean.FALSE;

  /**
   * 60000 ms, that is 60 seconds; the same value is used for end-entity caching and for maximum
   * revocation value age below.
   */
  public static final Long MAX_OCSP_CACHE_DURATION_CA = 60000L;

  public static final Long MAX_OCSP_CACHE_DURATION_EE = 60000L;

  public static final Long MAX_REVOCATION_VALUE_AGE = 60000L;

  public static final DateType MINIMAL_REQUIRED_POE_LEVEL = DateType.CLAIMED_SIGNING_TIME;

  /**
   * Of the three algorithm validity check times, only the best proof-of-existence check defaults
   * to true; the claimed-signing-time and validation-time checks default to false.
   */
  public static final Boolean ALGORITHM_VALIDITY_CHECK_AT_BEST_POE_REQUIRED = Boolean.TRUE;

  /**
   * Both revocation trust settings, this one and REVOCATION_VALUE_TRUST_REQUIRED, default to true.
   */
  public static final Boolean REVOCATION_VALUE_TRUST_CHECK_REQUIRED = Boolean.TRUE;

  public static final TrustAnchorPolicy TRUST_ANCHOR_USAGE_POLICY = TrustAnchorPolicy.getDefault();

  /**
   * A revoked certificate maps to INVALIDATE_RESULT, while a claimed signing time in the future
   * maps to INDETERMINATE_RESULT below.
   */
  public static final FailureInterpretation REVOKED_CERTIFICATE_INTERPRETATION = FailureInterpretation.INVALIDATE_RESULT;

  public static final PathValidationMethod PATH_VALIDATION_METHOD = PathValidationMethod.STRAIGHT;

  /**
   * The algorithm level uses QTST, unlike MINIMAL_REQUIRED_POE_LEVEL, which uses
   * CLAIMED_SIGNING_TIME.
   */
  public static final DateType MINIMAL_REQUIRED_ALG_POE_LEVEL = DateType.QTST;

  public static final Boolean ALGORITHM_VALIDITY_CHECK_AT_CLAIMED_SIGNING_TIME_REQUIRED = Boolean.FALSE;

  public static final Boolean CERT_HASH_IN_OCSP_REQUIRED = Boolean.FALSE;

  public static final Boolean REVOCATION_VALUE_TRUST_REQUIRED = Boolean.TRUE;

  public static final Boolean ALGORITHM_VALIDITY_CHECK_AT_VALIDATION_TIME_REQUIRED = Boolean.FALSE;

  public static final Boolean CLAIMED_SIGNING_TIME_CHECK_REQUIRED = Boolean.TRUE;

  public static final Boolean CLAIMED_SIGNING_TIME_IN_FUTURE_ALLOWED = Boolean.FALSE;

  public static final FailureInterpretation CLAIMED_SIGNING_TIME_IN_FUTURE_INTERPRETATION = FailureInterpretation.INDETERMINATE_RESULT;

  public static final Boolean EN_CONFORMITY = Boolean.FALSE;

  public static final Boolean INVALIDATE_OLD_ALGORITHMS = Boolean.FALSE;

  /**
   * Defaults to true, unlike most other flags here.
   */
  public static final Boolean ONLY_OCSP_ALLOWED = Boolean.TRUE;

  public static final RevocationFreshnessCheckSettings REVOCATION_FRESHNESSCHECK_SETTINGS = RevocationFreshnessCheckSettings.CHECK_AT_POE;

  public static final Boolean SELFSIGNED_CERTIFICATE_REVOCATION_CHECK_REQUIRED = Boolean.FALSE;

  public static final Boolean TRUSTCENTER_GUIDELINE_IGNORED = Boolean.FALSE;

  /**
   * False keeps certificate validation enabled for any policy filled from these defaults.
   */
  public static final Boolean CERTIFICATE_VALIDATION_DISABLED = Boolean.FALSE;

  public static final Boolean REVOCATION_REQUEST_REQUIRED_FOR_SHORT_TERM_CERTIFICATE = Boolean.FALSE;

  /**
   * Enables all four usage checks: CA, end entity, revocation value and TSP certificates. A new
   * object is returned each call, so changing one policy's settings leaves other policies
   * unaffected.
   */
  public static KeyUsageCheckType getKeyUsageCheckSettings()
  {
    KeyUsageCheckType keyUsageCheckType = new KeyUsageCheckType();
    
    keyUsageCheckType.setCheckCACertificateUsage(true);
    keyUsageCheckType.setCheckEndEntityCertificateUsage(true);
    keyUsageCheckType.setCheckRevocationValueCertificateUsage(true);
    keyUsageCheckType.setCheckTSPCertificateUsage(true);
    
    return keyUsageCheckType;
  }


  /**
   * Sets every field exactly once from the constants above; the order of the setters carries no
   * meaning. Policy information is left unset here and is added by
   * PolicyNormalizer.createDefaultInstance.
   */
  public static ValidationPolicyType getDefaultPolicy()
  {
    final ValidationPolicyType certPolicyType = new ValidationPolicyType();

    certPolicyType.setAlgorithmCatalog(ALGORITHM_CATALOG);

    certPolicyType.setRevocationValueValidationDepth(REVOCATION_VALUE_VALIDATION_DEPTH);

    // Calls the factory method rather than a shared constant, so each default policy gets its own
    // key-usage object.
    certPolicyType.setKeyUsageCheckSettings(getKeyUsageCheckSettings());

    certPolicyType.setMaxOCSPCacheDurationCA(MAX_OCSP_CACHE_DURATION_CA);

    certPolicyType.setMaxOCSPCacheDurationEE(MAX_OCSP_CACHE_DURATION_EE);

    certPolicyType.setMaxRevocationValueAge(MAX_REVOCATION_VALUE_AGE);

    certPolicyType.setMinimalRequiredPOELevel(MINIMAL_REQUIRED_POE_LEVEL);

    certPolicyType.setAlgorithmValidityCheckAtBestPOERequired(ALGORITHM_VALIDITY_CHECK_AT_BEST_POE_REQUIRED);

    certPolicyType.setAdesBaselineConformityRequired(ADES_BASELINE_CONFORMITY_REQUIRED);

    certPolicyType.setRevocationValueTrustCheckRequired(REVOCATION_VALUE_TRUST_CHECK_REQUIRED);

    certPolicyType.setTrustAnchorUsagePolicy(TRUST_ANCHOR_USAGE_POLICY);

    certPolicyType.setRevokedCertificateInterpretation(REVOKED_CERTIFICATE_INTERPRETATION);

    certPolicyType.setPathValidationMethod(PATH_VALIDATION_METHOD);

    certPolicyType.setMinimalRequiredAlgPOELevel(MINIMAL_REQUIRED_ALG_POE_LEVEL);

    certPolicyType.setAlgorithmValidityCheckAtClaimedSigningTimeRequired(
      ALGORITHM_VALIDITY_CHECK_AT_CLAIMED_SIGNING_TIME_REQUIRED);

    certPolicyType.setCertHashInOCSPRequired(CERT_HASH_IN_OCSP_REQUIRED);

    certPolicyType.setRevocationValueTrustRequired(REVOCATION_VALUE_TRUST_REQUIRED);

    certPolicyType.setAlgorithmValidityCheckAtValidationTimeRequired(
      ALGORITHM_VALIDITY_CHECK_AT_VALIDATION_TIME_REQUIRED);

    certPolicyType.setClaimedSigningTimeCheckRequired(CLAIMED_SIGNING_TIME_CHECK_REQUIRED);

    certPolicyType.setClaimedSigningTimeInFutureAllowed(CLAIMED_SIGNING_TIME_IN_FUTURE_ALLOWED);

    certPolicyType.setClaimedSigningTimeInFutureInterpretation(CLAIMED_SIGNING_TIME_IN_FUTURE_INTERPRETATION);

    certPolicyType.setENConformity(EN_CONFORMITY);

    certPolicyType.setInvalidateOldAlgorithms(INVALIDATE_OLD_ALGORITHMS);

    certPolicyType.setOnlyOCSPAllowed(ONLY_OCSP_ALLOWED);

    certPolicyType.setRevocationFreshnessCheckSettings(REVOCATION_FRESHNESSCHECK_SETTINGS);

    certPolicyType.setSelfSignedCertificateRevocationCheckRequired(
      SELFSIGNED_CERTIFICATE_REVOCATION_CHECK_REQUIRED);

    certPolicyType.setTrustCenterGuidelineIgnored(TRUSTCENTER_GUIDELINE_IGNORED);

    certPolicyType.setCertificateValidationDisabled(CERTIFICATE_VALIDATION_DISABLED);
    
    // A field added here also needs a null check in PolicyNormalizer.normalizePolicy, or policies
    // that omit it will not receive this default.
    certPolicyType.setRevocationRequestRequiredForShortTermCertificate(REVOCATION_REQUEST_REQUIRED_FOR_SHORT_TERM_CERTIFICATE);
    
    return certPolicyType;
  }
}
