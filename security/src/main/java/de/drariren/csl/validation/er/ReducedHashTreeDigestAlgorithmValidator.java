/*
 * Checks a hash tree's digest algorithm against the algorithm catalog named by the validation
 * policy and records the outcome in the given hash tree result. The result object is attached
 * first, so it is present even when the catalog lookup fails. The catalog's answer for
 * timestamp-signature verification, together with the comparison date, decides between passed,
 * failed and indeterminate.
 */
package de.drariren.csl.validation.er;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.algorithm_catalog.AlgorithmCatalog;
import de.drariren.csl.algorithm_catalog.AlgorithmCatalogManager;
import de.drariren.csl.algorithm_catalog.AlgorithmCatalogResponse;
import de.drariren.csl.algorithm_catalog.UnsupportedCatalogNameException;
import de.drariren.csl.algorithm_catalog.Usage;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.DigestAlgorithmValidityInformation;
import de.drariren.csl.validate.svp.ERHashTreeValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import java.util.Date;

public class ReducedHashTreeDigestAlgorithmValidator {

    private AlgorithmCatalogManager algorithmCatalogManager;

    public ReducedHashTreeDigestAlgorithmValidator(AlgorithmCatalogManager algorithmCatalogManager) {
	this.algorithmCatalogManager = algorithmCatalogManager;
    }

    public void validateDigestAlgorithm(DigestAlgorithm digestAlgorithm, ValidationPolicyType policy,
	    ERHashTreeValidationResult hashTreeResult, Date date) {
	DigestAlgorithmValidityInformation digestAlgorithmValidationResult = new DigestAlgorithmValidityInformation();
	hashTreeResult.setDigestAlgorithmValidationResult(digestAlgorithmValidationResult);

	digestAlgorithmValidationResult.setDigestAlgorithm(SVPFactory.createDigestAlgorithm(digestAlgorithm));

	AlgorithmCatalogResponse algorithmValidity = null;
	try {
	    String name = policy.getAlgorithmCatalog().name();
	    AlgorithmCatalog catalog = algorithmCatalogManager.getAlgorithmCatalog(name);
	    hashTreeResult.setAlgorithmCatalogInformation(catalog.getCatalogMetaData());
	    algorithmValidity = algorithmCatalogManager.getAlgorithmValidity(name, digestAlgorithm,
		    Usage.VERIFY_TIMESTAMP_SIGNATURE);
	} catch (UnsupportedCatalogNameException e) {
	    digestAlgorithmValidationResult.setValidationResult(SVPFactory.create(MajorTotalResult.INDETERMINATE,
		    MinorResult.CRYPTO_CONSTRAINTS_FAILURE, "no_algorithm_catalog_configured"));
	    return;
	}

	digestAlgorithmValidationResult.setValidationResult(createResult(policy, algorithmValidity, date));
	digestAlgorithmValidationResult.setAlgorithmExpirationDate(algorithmValidity.getExpirationDate());
    }

    /**
     * Passes only when a date is given and the algorithm either never expires or expires on or
     * after that date; an expiration equal to the date still passes because compareTo returns 0. A
     * null date or an expired algorithm fails outright when the policy invalidates old algorithms.
     * Otherwise it is INDETERMINATE with CRYPTO_CONSTRAINTS_FAILURE_NO_POE.
     */
    private ValidationResult createResult(ValidatePolicy policy, AlgorithmCatalogResponse resp, Date dateToCompare) {
	ValidationResult vr = SVPFactory.createResultOk();

	boolean withoutExpirationDate = resp.isWithoutExpirationDate();
	Date expirationDate = resp.getExpirationDate();
	// withoutExpirationDate is tested first, so the expiration date is not read when the algorithm
	// has none.
	if (dateToCompare != null
		&& (withoutExpirationDate || expirationDate.compareTo(dateToCompare) >= 0)) {
	    return vr;
	}

	if (policy.isInvalidateOldAlgorithms()) {
	    vr.setMajor(MajorTotalResult.TOTAL_FAILED);
	    vr.setMinor(MinorResult.CRYPTO_CONSTRAINTS_FAILURE);
	} else {
	    vr.setMajor(MajorTotalResult.INDETERMINATE);
	    vr.setMinor(MinorResult.CRYPTO_CONSTRAINTS_FAILURE_NO_POE);
	}
	return vr;
    }

}
