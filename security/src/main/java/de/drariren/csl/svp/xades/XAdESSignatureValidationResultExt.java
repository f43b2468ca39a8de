/*
 * Extends both SignatureValidationResultExt and AdESSignatureValidationResult, and names
 * AdESSignatureValidationResult.super explicitly, so the AdES defaults are the base of both
 * results. Six XAdES-specific checks are added to the AdES format result. That format result is
 * then folded into the overall result, so a failing format check also shows in the overall
 * outcome.
 */
package de.drariren.csl.svp.xades;

import de.drariren.csl.svp.AdESSignatureValidationResult;
import de.drariren.csl.svp.SignatureValidationResultExt;
import de.drariren.csl.svp.SignatureValidationResultVisitor;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.validate.svp.ValidationResult;

/**
 * Interface for XAdES signature validation result.
 *
 */
public interface XAdESSignatureValidationResultExt extends SignatureValidationResultExt, AdESSignatureValidationResult
{




    /**
     * These six check results feed getFormatCheckResult, in the order they are declared here.
     */
    ValidationResult getDataFormatCheck();

    ValidationResult getSigningTimeCheck();

    ValidationResult getBaselineProhibitedElementsCheck();

    ValidationResult getSpecificationConformityCheck();

    ValidationResult getXadesTimestampOrderCheck();

    ValidationResult getSignatureReferencesAmbiguous();

    @Override
    default CumulatedValidationResult getFormatCheckResult()
    {
        // The base format result comes from the AdES interface, and the XAdES checks are appended
        // after it.
        CumulatedValidationResult cumulatedResult = AdESSignatureValidationResult.super.getFormatCheckResult();

        ValidationResult dataFormatCheck = getDataFormatCheck();
        ValidationResult signingTimeCheck = getSigningTimeCheck();
        ValidationResult baselineProhibitedElementsCheck = getBaselineProhibitedElementsCheck();
        ValidationResult specificationConformityCheck = getSpecificationConformityCheck();
        ValidationResult xadesTimestampOrderCheck = getXadesTimestampOrderCheck();
        ValidationResult signatureReferencesAmbiguous = getSignatureReferencesAmbiguous();

        return SignalAggregateUtil.aggregate(cumulatedResult, dataFormatCheck, signingTimeCheck,
                                             baselineProhibitedElementsCheck, specificationConformityCheck, xadesTimestampOrderCheck, signatureReferencesAmbiguous);
    }


    @Override
    default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction pAllInstruction)
    {
        // This is the AdES overall result for the caller's instruction.
        CumulatedValidationResult cumulatedResult = AdESSignatureValidationResult.super.getOverallResult(pAllInstruction);
        CumulatedValidationResult overallResult = AdESSignatureValidationResult.super.getOverallResult(pAllInstruction);
        // This calls this interface's own override, so all six XAdES checks also count toward the
        // overall result.
        CumulatedValidationResult formatCheckResult = getFormatCheckResult();



        return SignalAggregateUtil.aggregate(cumulatedResult, overallResult, formatCheckResult);
    }

    @Override
    default <T> T process(SignatureValidationResultVisitor<T> visitor)
    {
        // Selects the visit overload for the XAdES type.
        return visitor.visit(this);
    }

}
