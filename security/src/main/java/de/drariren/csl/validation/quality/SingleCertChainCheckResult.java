package de.drariren.csl.validation.quality;

/**
 * Enumeration of valid return values for check on a TSL signer's certificate.
 * 
 *
 */
public enum SingleCertChainCheckResult
{
	/**
	 * Declaration order ranks the results. checkCertPathForEUMS keeps the highest, so OK must stay
	 * last.
	 */
	NOT_IN_EU_MS_TL,
	INVALID_EU_MS_TL,
	EXPIRED_EU_MS_TL,
	NO_CA_QC,
	ISSUER_NAME_DO_NOT_MATCH,
	OK
}
