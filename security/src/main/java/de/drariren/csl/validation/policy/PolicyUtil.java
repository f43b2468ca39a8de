/*
 * Compares and hashes ValidatePolicy objects by their validation settings only and reads no other
 * fields of the policy. The comparison reads each setting straight from the policy and replaces a
 * null with the matching ValidatePolicyDefaults value before calling equals. The hash reads the
 * same settings through a ValidatePolicyDefaultsFacade. Both methods cover the same 29 settings in
 * a different order, so a setting added to one should be added to the other to keep equal policies
 * producing equal hashes.
 */
package de.drariren.csl.validation.policy;

import de.drariren.csl.uom.validate.ValidatePolicy;

/**
 * Collection of validation schema related methods.
 */
public class PolicyUtil
{

	/**
	 * Calculate hashcode of validation policy, without usage specific information.
	 */
	public static int hashPolicySettingsWithoutInformation(ValidatePolicy policy)
	{
		// Every setting is read through the facade rather than from the policy directly. Each
		// result is dereferenced for hashCode, so the facade must supply a non-null value for
		// every setting.
		final ValidatePolicyDefaultsFacade policyFacade = new ValidatePolicyDefaultsFacade(policy);

		// Standard 31-based polynomial hash: starting from 1, the result is 31 + h1 after the
		// first setting and 961 + 31*h1 + h2 after the second. Reordering the lines therefore
		// changes the value, and int overflow simply wraps around.
		final int prime = 31;
		int result = 1;
		result = prime * result + policyFacade.getPathValidationMethod().hashCode();
		result = prime * result + policyFacade.isAdesBaselineConformityRequired().hashCode();
		result = prime * result + policyFacade.isENConformity().hashCode();
		result = prime * result + policyFacade.getRevocationFreshnessCheckSettings().hashCode();
		result = prime * result + policyFacade.isClaimedSigningTimeCheckRequired().hashCode();
		result = prime * result + policyFacade.isClaimedSigningTimeInFutureAllowed().hashCode();
		result = prime * result + policyFacade.isRevocationValueTrustRequired().hashCode();
		result = prime * result + policyFacade.isAlgorithmValidityCheckAtValidationTimeRequired().hashCode();
		result = prime * result + policyFacade.isAlgorithmValidityCheckAtClaimedSigningTimeRequired().hashCode();
		result = prime * result + policyFacade.isAlgorithmValidityCheckAtBestPOERequired().hashCode();
		result = prime * result + policyFacade.getMaxRevocationValueAge().hashCode();
		result = prime * result + policyFacade.getRevocationValueValidationDepth().hashCode();
		result = prime * result + policyFacade.getKeyUsageCheckSettings().hashCode();
		result = prime * result + policyFacade.getMaxOCSPCacheDurationEE().hashCode();
		result = prime * result + policyFacade.getMaxOCSPCacheDurationCA().hashCode();
		result = prime * result + policyFacade.isCertHashInOCSPRequired().hashCode();
		result = prime * result + policyFacade.getTrustAnchorUsagePolicy().hashCode();
		result = prime * result + policyFacade.isOnlyOCSPAllowed().hashCode();
		result = prime * result + policyFacade.getMinimalRequiredPOELevel().hashCode();
		result = prime * result + policyFacade.getMinimalRequiredAlgPOELevel().hashCode();
		result = prime * result + policyFacade.getRevokedCertificateInterpretation().hashCode();
		result = prime * result + policyFacade.isSelfSignedCertificateRevocationCheckRequired().hashCode();
		result = prime * result + policyFacade.isInvalidateOldAlgorithms().hashCode();
		result = prime * result + policyFacade.isTrustCenterGuidelineIgnored().hashCode();
		result = prime * result + policyFacade.getAlgorithmCatalog().hashCode();
		result = prime * result + policyFacade.isCertificateValidationDisabled().hashCode();
		result = prime * result + policyFacade.isRevocationValueTrustCheckRequired().hashCode();
		result = prime * result + policyFacade.isRevocationRequestRequiredForShortTermCertificate().hashCode();
		result = prime * result + policyFacade.getClaimedSigningTimeInFutureInterpretation().hashCode();
		// After overflow the accumulated value may be negative; it is meaningful only as a hash.
		return result;
	}

	/**
	 * Compares two validation policies, treating a null element the same as the default value
	 */
	public static boolean comparePolicySettingsWithoutInformation(ValidatePolicy one, ValidatePolicy two)
	{
		// Two null policies count as equal and a single null as unequal, so none of the getters
		// below is ever called on a null policy.
		if (one == null)
		{
			return two == null;
		}
		if (two == null)
		{
			return false;
		}

		// Each block compares one setting, with a null on either side replaced by its default. The
		// first mismatch returns false and the remaining settings are not read. For example, a
		// policy with no path validation method set equals one whose method is explicitly the
		// default.
		if (!equals(one.getPathValidationMethod(), two.getPathValidationMethod(),
				ValidatePolicyDefaults.PATH_VALIDATION_METHOD))
		{
			return false;
		}

		if (!equals(one.isAdesBaselineConformityRequired(), two.isAdesBaselineConformityRequired(),
				ValidatePolicyDefaults.ADES_BASELINE_CONFORMITY_REQUIRED))
		{
			return false;
		}

		if (!equals(one.isENConformity(), two.isENConformity(), ValidatePolicyDefaults.EN_CONFORMITY))
		{
			return false;
		}

		if (!equals(one.getRevocationFreshnessCheckSettings(), two.getRevocationFreshnessCheckSettings(),
				ValidatePolicyDefaults.REVOCATION_FRESHNESSCHECK_SETTINGS))
		{
			return false;
		}

		if (!equals(one.isClaimedSigningTimeCheckRequired(), two.isClaimedSigningTimeCheckRequired(),
				ValidatePolicyDefaults.CLAIMED_SIGNING_TIME_CHECK_REQUIRED))
		{
			return false;
		}

		if (!equals(one.isClaimedSigningTimeInFutureAllowed(), two.isClaimedSigningTimeInFutureAllowed(),
				ValidatePolicyDefaults.CLAIMED_SIGNING_TIME_IN_FUTURE_ALLOWED))
		{
			return false;
		}

		// Here this interpretation is checked next to the related flag, while the hash takes it
		// last. The order only decides which mismatch ends the comparison first, not the result.
		if (!equals(one.getClaimedSigningTimeInFutureInterpretation(),
				two.getClaimedSigningTimeInFutureInterpretation(),
				ValidatePolicyDefaults.CLAIMED_SIGNING_TIME_IN_FUTURE_INTERPRETATION))
		{
			return false;
		}

		if (!equals(one.isRevocationValueTrustRequired(), two.isRevocationValueTrustRequired(),
				ValidatePolicyDefaults.REVOCATION_VALUE_TRUST_REQUIRED))
		{
			return false;
		}

		if (!equals(one.isAlgorithmValidityCheckAtValidationTimeRequired(),
				two.isAlgorithmValidityCheckAtValidationTimeRequired(),
				ValidatePolicyDefaults.ALGORITHM_VALIDITY_CHECK_AT_VALIDATION_TIME_REQUIRED))
		{
			return false;
		}

		if (!equals(one.isAlgorithmValidityCheckAtClaimedSigningTimeRequired(),
				two.isAlgorithmValidityCheckAtClaimedSigningTimeRequired(),
				ValidatePolicyDefaults.ALGORITHM_VALIDITY_CHECK_AT_CLAIMED_SIGNING_TIME_REQUIRED))
		{
			return false;
		}

		if (!equals(one.isAlgorithmValidityCheckAtBestPOERequired(), two.isAlgorithmValidityCheckAtBestPOERequired(),
				ValidatePolicyDefaults.ALGORITHM_VALIDITY_CHECK_AT_BEST_POE_REQUIRED))
		{
			return false;
		}

		if (!equals(one.getMaxRevocationValueAge(), two.getMaxRevocationValueAge(),
				ValidatePolicyDefaults.MAX_REVOCATION_VALUE_AGE))
		{
			return false;
		}

		if (!equals(one.getRevocationValueValidationDepth(), two.getRevocationValueValidationDepth(),
				ValidatePolicyDefaults.REVOCATION_VALUE_VALIDATION_DEPTH))
		{
			return false;
		}

		// Unlike the other defaults, the key usage default comes from a method call, so the equals
		// of the returned settings object decides whether an explicit setting matches the default.
		if (!equals(one.getKeyUsageCheckSettings(), two.getKeyUsageCheckSettings(),
				ValidatePolicyDefaults.getKeyUsageCheckSettings()))
		{
			return false;
		}

		if (!equals(one.getMaxOCSPCacheDurationCA(), two.getMaxOCSPCacheDurationCA(),
				ValidatePolicyDefaults.MAX_OCSP_CACHE_DURATION_CA))
		{
			return false;
		}

		if (!equals(one.getMaxOCSPCacheDurationEE(), two.getMaxOCSPCacheDurationEE(),
				ValidatePolicyDefaults.MAX_OCSP_CACHE_DURATION_EE))
		{
			return false;
		}

		if (!equals(one.isCertHashInOCSPRequired(), two.isCertHashInOCSPRequired(),
				ValidatePolicyDefaults.CERT_HASH_IN_OCSP_REQUIRED))
		{
			return false;
		}

		if (!equals(one.getTrustAnchorUsagePolicy(), two.getTrustAnchorUsagePolicy(),
				ValidatePolicyDefaults.TRUST_ANCHOR_USAGE_POLICY))
		{
			return false;
		}

		if (!equals(one.isOnlyOCSPAllowed(), two.isOnlyOCSPAllowed(), ValidatePolicyDefaults.ONLY_OCSP_ALLOWED))
		{
			return false;
		}

		if (!equals(one.getMinimalRequiredPOELevel(), two.getMinimalRequiredPOELevel(),
				ValidatePolicyDefaults.MINIMAL_REQUIRED_POE_LEVEL))
		{
			return false;
		}

		if (!equals(one.getMinimalRequiredAlgPOELevel(), two.getMinimalRequiredAlgPOELevel(),
				ValidatePolicyDefaults.MINIMAL_REQUIRED_ALG_POE_LEVEL))
		{
			return false;
		}

		if (!equals(one.getRevokedCertificateInterpretation(), two.getRevokedCertificateInterpretation(),
				ValidatePolicyDefaults.REVOKED_CERTIFICATE_INTERPRETATION))
		{
			return false;
		}

		if (!equals(one.isSelfSignedCertificateRevocationCheckRequired(),
				two.isSelfSignedCertificateRevocationCheckRequired(),
				ValidatePolicyDefaults.SELFSIGNED_CERTIFICATE_REVOCATION_CHECK_REQUIRED))
		{
			return false;
		}

		if (!equals(one.isInvalidateOldAlgorithms(), two.isInvalidateOldAlgorithms(),
				ValidatePolicyDefaults.INVALIDATE_OLD_ALGORITHMS))
		{
			return false;
		}

		if (!equals(one.isTrustCenterGuidelineIgnored(), two.isTrustCenterGuidelineIgnored(),
				ValidatePolicyDefaults.TRUSTCENTER_GUIDELINE_IGNORED))
		{
			return false;
		}

		if (!equals(one.getAlgorithmCatalog(), two.getAlgorithmCatalog(), ValidatePolicyDefaults.ALGORITHM_CATALOG))
		{
			return false;
		}

		if (!equals(one.isCertificateValidationDisabled(), two.isCertificateValidationDisabled(),
				ValidatePolicyDefaults.CERTIFICATE_VALIDATION_DISABLED))
		{
			return false;
		}

		if (!equals(one.isRevocationValueTrustCheckRequired(), two.isRevocationValueTrustCheckRequired(),
				ValidatePolicyDefaults.REVOCATION_VALUE_TRUST_CHECK_REQUIRED))
		{
			return false;
		}

		if (!equals(one.isRevocationRequestRequiredForShortTermCertificate(),
				two.isRevocationRequestRequiredForShortTermCertificate(),
				ValidatePolicyDefaults.REVOCATION_REQUEST_REQUIRED_FOR_SHORT_TERM_CERTIFICATE))
		{
			return false;
		}

		// Reached only when all 29 settings matched after default substitution.
		return true;

	}

	/**
	 * Returns whether two values are equal once a null on either side is replaced by defaultValue.
	 * The left value's equals is called, so defaultValue must be non-null whenever the first value
	 * can be null.
	 */
	private static <T> boolean equals(T one, T two, T defaultValue)
	{
		// Example with a default of Boolean.TRUE: one null and two TRUE becomes TRUE.equals(TRUE),
		// which is true, while TRUE and FALSE with no null stay unequal.
		if (one == null)
		{
			one = defaultValue;
		}

		if (two == null)
		{
			two = defaultValue;
		}

		// Only the local parameters are reassigned, so the substitution leaves the caller's policy
		// objects unchanged.
		return one.equals(two);
	}

}
