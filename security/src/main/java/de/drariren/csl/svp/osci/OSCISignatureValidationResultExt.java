/*
 * Extends the generic signature result with a check that all content is covered by the signature,
 * and feeds that check into both the overall result and the format result.
 */
package de.drariren.csl.svp.osci;

import de.drariren.csl.svp.SignatureValidationResultExt;
import de.drariren.csl.svp.SignatureValidationResultVisitor;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.validate.svp.ValidationResult;

/**
 * Interface for signature validation result for OSCI.
 *
 */
public interface OSCISignatureValidationResultExt extends SignatureValidationResultExt
{

    /**
     * Validates if all content is covered by the signature.
     *
     * @return validation result check
     */
    ValidationResult getAllContentSignedCheck();

    @Override
    default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction pAllInstruction)
    {
        // The base result is computed with the caller's instruction, and the all-content-signed
        // check is then added to it.
        CumulatedValidationResult overallResult = SignatureValidationResultExt.super.getOverallResult(pAllInstruction);

        ValidationResult allContentSigned = getAllContentSignedCheck();

        return SignalAggregateUtil.aggregate(overallResult, allContentSigned);

    }

    /**
     * Replaces the inherited format result rather than extending it, so only the
     * all-content-signed check counts here.
     */
    @Override
    default CumulatedValidationResult getFormatCheckResult()
    {
        return SignalAggregateUtil.aggregate(getAllContentSignedCheck());
    }

    @Override
    default <T> T process(SignatureValidationResultVisitor<T> visitor)
    {

        // Selects the OSCI signature overload of visit.
        return visitor.visit(this);
    }

}
