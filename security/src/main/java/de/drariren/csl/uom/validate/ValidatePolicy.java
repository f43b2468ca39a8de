package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.Policy;
import de.drariren.csl.uom.validate.commons.TrustAnchorPolicy;

/**
 * Nearly every flag and limit is a boxed Boolean or Long and may therefore be null. Unboxing one
 * straight into a primitive throws NullPointerException, so null has to be handled before use.
 */
public interface ValidatePolicy extends Policy, Cloneable
{

  /**
   * Determines whether the validation shall comply with the AdES baseline requirements (ETSI EN 319 102-1/TS 103 172).
   *
   * @return whether AdES baseline conformity is required
   */
  Boolean isAdesBaselineConformityRequired();

  /**
   * @return whether the validation shall conform to the EN
   */
  Boolean isENConformity();

  /**
   * @return settings for the revocation value freshness check
   */
  RevocationFreshnessCheckSettings getRevocationFreshnessCheckSettings();

  /**
   * Represents the path validation model used, e.g. CHAIN or SHELL
   */
  PathValidationMethod getPathValidationMethod();

  /** Defines the depth to which revocation values shall be validated. */
  RevocationValueValidationDepth getRevocationValueValidationDepth();

  /**
   * Maximum age of a revocation value.
   */
  Long getMaxRevocationValueAge();

  /**
   * Determines whether the claimed signing time must be checked against the validation time.
   */
  Boolean isClaimedSigningTimeCheckRequired();

  /**
   * Determines whether a claimed signing time in the future is allowed.
   */
  Boolean isClaimedSigningTimeInFutureAllowed();

  /**
   * Defines how a claimed signing time in the future is interpreted.
   */
  FailureInterpretation getClaimedSigningTimeInFutureInterpretation();

  /**
   * Represents the key usage check settings
   */
  KeyUsageCheckSettings getKeyUsageCheckSettings();

  /** Flag indicating if the validation should check if the used algorithms are valid at the time of validation. */
  Boolean isAlgorithmValidityCheckAtValidationTimeRequired();

  /** Flag indicating if the validation should check if the used algorithms are valid at the time
   * of the best Proof of Existence. */
  Boolean isAlgorithmValidityCheckAtBestPOERequired();

  /**
   * Flag indicating if the validation should check if the used algorithms or key lengths are valid at the claimed
   * signing time.
   */
  Boolean isAlgorithmValidityCheckAtClaimedSigningTimeRequired();

  /** If ocsp or crl saved in the signature shall be trusted or not. */
  Boolean isRevocationValueTrustRequired();

  /** If set to true, validation fails if a OCSP response does not contain the hash of the requested certificate. */
  Boolean isCertHashInOCSPRequired();

  /**
   * Maximum time a cached OCSP response is valid for end entity certificates
   */
  Long getMaxOCSPCacheDurationEE();

  /**
   * Maximum time a cached OCSP response is valid for CA certificates
   */
  Long getMaxOCSPCacheDurationCA();

  /**
   * Controls the usage of certificates as trust anchors
   */
  TrustAnchorPolicy getTrustAnchorUsagePolicy();

  /**
   * Determines whether only OCSP is allowed as revocation information
   */
  Boolean isOnlyOCSPAllowed();

  /**
   * Minimal required level of the Proof of Existence
   */
  DateType getMinimalRequiredPOELevel();

  /**
   * Minimal required level of the Proof of Existence for the algorithm check
   */
  DateType getMinimalRequiredAlgPOELevel();

  /**
   * Determines the way the validation interprets a revoked certificate.
   */
  FailureInterpretation getRevokedCertificateInterpretation();

  /**
   * Determines whether revocation evidence is required also for self-signed certificates.
   */
  Boolean isSelfSignedCertificateRevocationCheckRequired();

  /**
   * Indicates if algorithms that are weak today invalidate older signatures
   */
  Boolean isInvalidateOldAlgorithms();

  /**
   * Determines whether the trust center guideline is ignored
   */
  Boolean isTrustCenterGuidelineIgnored();

  AlgorithmCatalog getAlgorithmCatalog();

  /**
   * Determines whether the certificate validation is disabled
   */
  Boolean isCertificateValidationDisabled();

  /**
   * Object.clone is protected, so it is redeclared here to be callable through the interface. It
   * returns Object, so callers must cast the copy to ValidatePolicy.
   */
  Object clone();

  /**
   * A separate setting from isRevocationValueTrustRequired above; each is read on its own, and
   * either may be null.
   */
  Boolean isRevocationValueTrustCheckRequired();

   /**
    * Boxed like the other flags; a null value fails when unboxed.
    */
   Boolean isRevocationRequestRequiredForShortTermCertificate();
}
