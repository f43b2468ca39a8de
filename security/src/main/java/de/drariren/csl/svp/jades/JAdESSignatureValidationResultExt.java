/*
 * Adds a JWS header check to an AdES signature result. getOverallResult and getFormatCheckResult
 * each aggregate the matching AdESSignatureValidationResult default with getJWSHeadersCheck, so
 * the header outcome counts in both. process dispatches to the visitor's overload for this type.
 */
package de.drariren.csl.svp.jades;

import de.drariren.csl.svp.AdESSignatureValidationResult;
import de.drariren.csl.svp.SignatureValidationResultVisitor;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.validate.svp.ValidationResult;

public interface JAdESSignatureValidationResultExt extends AdESSignatureValidationResult {
	
	ValidationResult getJWSHeadersCheck();
	
	@Override
	default <T> T process(SignatureValidationResultVisitor<T> visitor) {
		return visitor.visit(this);
	}
	
	@Override
	default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction cumulationInstruction) {
		CumulatedValidationResult cumulatedResult = AdESSignatureValidationResult.super.getOverallResult(cumulationInstruction);
		return SignalAggregateUtil.aggregate(cumulatedResult, getJWSHeadersCheck());
	}
	
	@Override
	default CumulatedValidationResult getFormatCheckResult() {
		CumulatedValidationResult cumulatedResult = AdESSignatureValidationResult.super.getFormatCheckResult();
		return SignalAggregateUtil.aggregate(cumulatedResult, getJWSHeadersCheck());
	}
	
	/**
	 * Returns null unless an implementation overrides it, so callers must handle a missing digest.
	 */
	default byte[] getMessageDigestValue() {
		return null;
	}

}
