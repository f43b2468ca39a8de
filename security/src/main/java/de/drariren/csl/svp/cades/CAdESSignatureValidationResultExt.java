/*
 * Adds the signer info check to both results an AdES signature reports. getOverallResult and
 * getFormatCheckResult each take the matching default from AdESSignatureValidationResult and
 * aggregate it with getSignerInfoValidationResult, so the signer info outcome counts in the
 * overall and the format result alike. process dispatches to the visitor's overload for this type.
 */
package de.drariren.csl.svp.cades;

import de.drariren.csl.svp.AdESSignatureValidationResult;
import de.drariren.csl.svp.SignatureValidationResultVisitor;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.ValidationResult;
import de.drariren.csl.utils.SignalAggregateUtil;

/**
 * Extension of {@link AdESSignatureValidationResult} interface.
 * <p>
 * This interface has been extended with
 * {@link CAdESSignatureValidationResultExt#getSignerInfoValidationResult()}.
 */
public interface CAdESSignatureValidationResultExt extends AdESSignatureValidationResult {

    ValidationResult getSignerInfoValidationResult();

    @Override
    default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction cumulationInstruction) {
        ValidationResult signerInfoValidationResult = getSignerInfoValidationResult();
        // The cumulation instruction reaches only the parent's result. The signer info check is
        // merged afterwards by aggregate, which takes no instruction.
        CumulatedValidationResult cumulatedResult = AdESSignatureValidationResult.super.getOverallResult(cumulationInstruction);
        return SignalAggregateUtil.aggregate(cumulatedResult, signerInfoValidationResult);
    }

    @Override
    default CumulatedValidationResult getFormatCheckResult() {
        ValidationResult signerInfoValidationResult = getSignerInfoValidationResult();
        CumulatedValidationResult cumulatedResult = AdESSignatureValidationResult.super.getFormatCheckResult();
        return SignalAggregateUtil.aggregate(cumulatedResult, signerInfoValidationResult);
    }

    @Override
    default <T> T process(SignatureValidationResultVisitor<T> visitor) {
        // Here this has the static type CAdESSignatureValidationResultExt, so overload resolution
        // picks the visitor method for that interface.
        return visitor.visit(this);
    }

}
