package de.drariren.csl.svp.pades;

import de.drariren.csl.svp.AdESSignatureValidationResult;
import de.drariren.csl.svp.SignatureValidationResultVisitor;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.validate.svp.ValidationResult;

/**
 * Interface for PAdES revision validation results.
 *
 */
public interface PAdESRevisionValidationResultExt extends AdESSignatureValidationResult
{


    /**
     * Checks the signature container size.
     *
     * @return the result from check of signature container size
     */
    ValidationResult getSignatureSizeCheck();

    /**
     * Checks the enveloped content.
     *
     * @return the result of the enveloped content check
     */
    ValidationResult getEnvelopedContent();
    
    /**
     * checks if the delta to the previous revision is secure.
     * @return true if the latest revision checked by this PaDES is secure to every previous revision. otherwise false. 
     */
    Boolean isLastHavingOnlySecureChanges();

    /**
     * Redeclared so that overload resolution picks the visitor's PAdES revision method.
     */
    @Override
    default <T> T process(SignatureValidationResultVisitor<T> visitor)
    {
        return visitor.visit(this);
    }
    
    

    /**
     * The overall result adds the signature size check and the enveloped content check to the
     * inherited AdES result. The secure-changes flag feeds neither this nor the format result.
     */
    @Override
    default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction pAllInstruction)
    {
        CumulatedValidationResult cumulatedResult = AdESSignatureValidationResult.super.getOverallResult(pAllInstruction);

        // The same two checks are merged in getFormatCheckResult, so a failure in either shows up
        // in both results.
        return SignalAggregateUtil.aggregate(cumulatedResult, getSignatureSizeCheck(), this.getEnvelopedContent());
    }

    /**
     * The format result is the inherited AdES format result plus the size and enveloped content
     * checks.
     */
    @Override
    default CumulatedValidationResult getFormatCheckResult()
    {
        CumulatedValidationResult cumulatedResult = AdESSignatureValidationResult.super.getFormatCheckResult();

        return SignalAggregateUtil.aggregate(cumulatedResult, getSignatureSizeCheck(), this.getEnvelopedContent());
    }
    


}
