/*
 * Adds the AdES signature attributes to the validation result, after the inherited
 * content-signature data has been copied into it.
 */
package de.drariren.csl.ades;

import de.drariren.csl.validate.svp.AdESSignatureValidationResult;
import de.drariren.csl.validation.dataExtractor.DefaultContentSignatureDataExtractor;

public class AdESDataExtractor
		extends DefaultContentSignatureDataExtractor<AdESSignature, AdESSignatureValidationResult> {

	@Override
	public void extractData(AdESSignature signature, AdESSignatureValidationResult result) {
		super.extractData(signature, result);
		extractAdESData(signature, result);
	}

	/**
	 * Static, so it can be called without an extractor instance; it overwrites any attributes
	 * already on the result.
	 */
	public static void extractAdESData(AdESSignature signature,
			AdESSignatureValidationResult result) {
		result.setSignatureAttributes(signature.getSignatureAttributes());
	}

}
