/*
 * Fills unset (null) fields of a validation policy from a base policy and builds a complete
 * default policy with descriptive information. Both normalizePolicy overloads copy each field from
 * the base only where the policy holds null, so explicit values always survive. The one-argument
 * overload uses a freshly built default policy from ValidatePolicyDefaults as the base.
 * createDefaultInstance starts from such a default policy, normalizes it, then attaches policy
 * information, which neither step sets on its own.
 */
package de.drariren.csl.validation.policy;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;

public class PolicyNormalizer
{

  /**
   * Builds a new default base on every call, so each normalized policy gets its own key-usage
   * settings object from ValidatePolicyDefaults.getKeyUsageCheckSettings().
   */
  public void normalizePolicy(ValidationPolicyType policy)
  {
    normalizePolicy(policy,
      ValidatePolicyDefaults.getDefaultPolicy());

  }

  /**
   * non-null check of values and substitutes them with preconfigured values.
   * 
   * @param policy
   * @param base
   */
  public static void normalizePolicy(ValidationPolicyType policy,
    ValidationPolicyType base)
  {

    //Pflichtangaben
    if (policy.getAlgorithmCatalog() == null)
    {
      // Each field follows the same rule: replace only when the policy's value is null, so a
      // deliberate Boolean.FALSE or zero is kept, and a field that is null in both stays null. A
      // null policy fails at the first getter; a null base fails only once a field actually needs
      // filling.
      policy.setAlgorithmCatalog(base.getAlgorithmCatalog());
    }

    if (policy.getRevocationValueValidationDepth() == null)
    {
      policy.setRevocationValueValidationDepth(base.getRevocationValueValidationDepth());
    }

    if (policy.getKeyUsageCheckSettings() == null)
    {
      policy.setKeyUsageCheckSettings(
        base.getKeyUsageCheckSettings());
    }

    //Zeit in ms
    if (policy.getMaxOCSPCacheDurationCA() == null)
    {
      // With the default base, each of these three durations becomes 60000, which in milliseconds
      // is one minute.
      policy.setMaxOCSPCacheDurationCA(base.getMaxOCSPCacheDurationCA());
    }

    if (policy.getMaxOCSPCacheDurationEE() == null)
    {
      policy.setMaxOCSPCacheDurationEE(base.getMaxOCSPCacheDurationEE());
    }

    if (policy.getMaxRevocationValueAge() == null)
    {
      policy.setMaxRevocationValueAge(base.getMaxRevocationValueAge());
    }

    if (policy.getMinimalRequiredPOELevel() == null)
    {
      policy.setMinimalRequiredPOELevel(base.getMinimalRequiredPOELevel());
    }

    if (policy.getMinimalRequiredAlgPOELevel() == null)
    {
      policy.setMinimalRequiredAlgPOELevel(base.getMinimalRequiredAlgPOELevel());
    }

    if (policy.getPathValidationMethod() == null)
    {
      policy.setPathValidationMethod(base.getPathValidationMethod());
    }

    if (policy.getRevokedCertificateInterpretation() == null)
    {
      policy.setRevokedCertificateInterpretation(base.getRevokedCertificateInterpretation());
    }

    if (policy.getTrustAnchorUsagePolicy() == null)
    {
      policy.setTrustAnchorUsagePolicy(base.getTrustAnchorUsagePolicy());
    }

    //Flags
    if (policy.isRevocationValueTrustCheckRequired() == null)
    {
      // Flags are Boolean wrappers, so null means unset and is distinct from false; only null
      // triggers the copy.
      policy.setRevocationValueTrustCheckRequired(base.isRevocationValueTrustCheckRequired());
    }

    if (policy.isAdesBaselineConformityRequired() == null)
    {
      policy.setAdesBaselineConformityRequired(base.isAdesBaselineConformityRequired());
    }

    if (policy.isAlgorithmValidityCheckAtBestPOERequired() == null)
    {
      policy.setAlgorithmValidityCheckAtBestPOERequired(
        base.isAlgorithmValidityCheckAtBestPOERequired());
    }

    if (policy.isAlgorithmValidityCheckAtClaimedSigningTimeRequired() == null)
    {
      policy.setAlgorithmValidityCheckAtClaimedSigningTimeRequired(
        base.isAlgorithmValidityCheckAtClaimedSigningTimeRequired());
    }

    if (policy.isAlgorithmValidityCheckAtValidationTimeRequired() == null)
    {
      policy.setAlgorithmValidityCheckAtValidationTimeRequired(
        base.isAlgorithmValidityCheckAtValidationTimeRequired());
    }

    if (policy.isRevocationValueTrustRequired() == null)
    {
      policy.setRevocationValueTrustRequired(base.isRevocationValueTrustRequired());
    }

    if (policy.isCertHashInOCSPRequired() == null)
    {
      policy.setCertHashInOCSPRequired(base.isCertHashInOCSPRequired());
    }

    if (policy.isClaimedSigningTimeCheckRequired() == null)
    {
      policy.setClaimedSigningTimeCheckRequired(base.isClaimedSigningTimeCheckRequired());
    }

    if (policy.isClaimedSigningTimeInFutureAllowed() == null)
    {
      policy.setClaimedSigningTimeInFutureAllowed(base.isClaimedSigningTimeInFutureAllowed());
    }

    if (policy.getClaimedSigningTimeInFutureInterpretation() == null)
    {
      // This interpretation is filled independently of the allowed flag above. A policy with the
      // flag set to true but no interpretation still receives the base value, INDETERMINATE_RESULT
      // under the defaults.
      policy.setClaimedSigningTimeInFutureInterpretation(
        base.getClaimedSigningTimeInFutureInterpretation());
    }

    if (policy.isENConformity() == null)
    {
      policy.setENConformity(base.isENConformity());
    }

    if (policy.isInvalidateOldAlgorithms() == null)
    {
      policy.setInvalidateOldAlgorithms(base.isInvalidateOldAlgorithms());
    }

    if (policy.isOnlyOCSPAllowed() == null)
    {
      policy.setOnlyOCSPAllowed(base.isOnlyOCSPAllowed());
    }

    if (policy.getRevocationFreshnessCheckSettings() == null)
    {
      // Under the default base this becomes RevocationFreshnessCheckSettings.CHECK_AT_POE.
      policy.setRevocationFreshnessCheckSettings(
        base.getRevocationFreshnessCheckSettings());
    }

    if (policy.isSelfSignedCertificateRevocationCheckRequired() == null)
    {
      policy.setSelfSignedCertificateRevocationCheckRequired(
        base.isSelfSignedCertificateRevocationCheckRequired());
    }

    if (policy.isTrustCenterGuidelineIgnored() == null)
    {
      policy.setTrustCenterGuidelineIgnored(
        base.isTrustCenterGuidelineIgnored());
    }

    if (policy.isCertificateValidationDisabled() == null)
    {
      // The default base supplies false here, so a policy that omits this flag keeps certificate
      // validation switched on.
      policy.setCertificateValidationDisabled(
        base.isCertificateValidationDisabled());
    }
    
    if (policy.isRevocationRequestRequiredForShortTermCertificate() == null)
    {
      // A new policy field needs a matching null check here and a default in
      // ValidatePolicyDefaults.getDefaultPolicy(); otherwise it stays null after normalization.
      policy.setRevocationRequestRequiredForShortTermCertificate(base.isRevocationRequestRequiredForShortTermCertificate());
    }


  }

  /**
   * Builds default policy information valid for 365 days from now, in German and English, and
   * delegates to the overload below.
   */
  public static ValidationPolicyType createDefaultInstance()
  {
    // A single "now" is captured so validTo lies exactly one span after validFrom.
    Date fromDate = new Date();

    ValidityIntervallType vi = new ValidityIntervallType();
    vi.setValidFrom(fromDate);
    // 1000L * 60 * 60 * 24 * 365 = 31,536,000,000 ms, which is 365 days with no leap-day
    // adjustment. The long literal at the front keeps the whole product in long; in int it would
    // overflow past 2,147,483,647.
    vi.setValidTo(new Date(fromDate.getTime() + 1000L * 60 * 60 * 24 * 365));

    MultiLanguageStringType mlNameDE = new MultiLanguageStringType();
    mlNameDE.setLang("DE");
    mlNameDE.setValue("Acme Prüfrichtlinie mit Standardwerten");

    MultiLanguageStringType mlNameEN = new MultiLanguageStringType();
    mlNameEN.setLang("EN");
    mlNameEN.setValue("Acme policy with default values");

    PolicyInformationType policyInfo = new PolicyInformationType();
    policyInfo.version = "1.0";
    policyInfo.author = "Acme Software AG";
    // The same two language entries serve as both name and description. The unmodifiable wrapper
    // makes add or remove through these lists throw UnsupportedOperationException.
    policyInfo.name = Collections.unmodifiableList(
      Arrays.asList(mlNameDE, mlNameEN));
    policyInfo.description = Collections.unmodifiableList(
      Arrays.asList(mlNameDE, mlNameEN));
    policyInfo.setValidityIntervall(vi);

    return createDefaultInstance(policyInfo);
  }

  public static ValidationPolicyType createDefaultInstance(
    PolicyInformationType policyInfo)
  {
    // Fails fast with this message before any policy is built.
    Objects.requireNonNull(policyInfo, "policyInfo must not be NULL!");

    ValidationPolicyType policy = ValidatePolicyDefaults.getDefaultPolicy();
    // Runs before the policy information is set, because normalization never touches that field.
    new PolicyNormalizer().normalizePolicy(policy);
    policy.setPolicyInformation(policyInfo);

    return policy;
  }

}
