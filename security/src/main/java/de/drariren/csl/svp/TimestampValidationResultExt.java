/*
 * Builds a timestamp's overall and format-check results by layering timestamp checks over the
 * signature checks inherited from SignatureValidationResultExt. Both getOverallResult and
 * getFormatCheckResult follow the same path: take the parent's cumulated result, gather the extra
 * checks into one value with SignalAggregateUtil.aggregate, then merge the two with
 * SignalAggregateUtil.aggregateCumulated. The ATS hash index result feeds both paths, so a change
 * to it shows in the overall and the format result alike. process hands this object to the
 * visitor's overload for this type.
 */
package de.drariren.csl.svp;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.drariren.csl.uom.validate.TimestampValidationResult;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.ResultAggregator;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.uom.validate.commons.ValidationResult;
import de.drariren.csl.utils.SignalAggregateUtil;

/**
 * Extension of {@link TimestampValidationResult} interface.
 * <p>
 * This interface adds the signature certificate reference check.
 */
public interface TimestampValidationResultExt
		extends TimestampValidationResult, SignatureValidationResultExt, SignatureCertRefCheckResultConsumer {

    ValidationResult getSigCertRefCheck();

    @Override
    default CumulatedValidationResult getOverallResult(final NestedResultCumulationInstruction cumulationInstruction) {
        // The parent's result is kept as the base, and the caller's cumulation instruction is
        // passed on both here and to the final merge.
        CumulatedValidationResult cvr = SignatureValidationResultExt.super.getOverallResult(cumulationInstruction);

        ValidationResult imprintCheck = getImprintCheck();
        ValidationResult sigCertRefCheck = getSigCertRefCheck();
        CumulatedValidationResult aggregate = SignalAggregateUtil.aggregate(imprintCheck, sigCertRefCheck,
                getAtsHashIndexValidationResult());

        return SignalAggregateUtil.aggregateCumulated(cumulationInstruction, cvr, new ResultAggregator[]{aggregate});
    }

    @JsonIgnore
    @Override
    default SignedObjectType getSignedObjectType() {
        return SignedObjectType.TIMESTAMP;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Overridden to add the ATS hash index, timestamp delay and timestamp ordering checks.
     */
    @Override
    @JsonIgnore
    default CumulatedValidationResult getFormatCheckResult() {
        CumulatedValidationResult parentResult = SignatureValidationResultExt.super.getFormatCheckResult();
        ValidationResult hashIndexResult = getAtsHashIndexValidationResult();
        ValidationResult delayCheckResult = getTimestampDelayCheck();
        ValidationResult orderingCheckResult = getTimestampOrderingCheck();
        CumulatedValidationResult additionalFormatChecks = SignalAggregateUtil.aggregate(hashIndexResult,
                delayCheckResult, orderingCheckResult);

        // Unlike getOverallResult, this merge passes the fixed value true rather than a
        // caller-supplied instruction, so format results are always combined the same way.
        return SignalAggregateUtil.aggregateCumulated(true,
                new ResultAggregator[]{parentResult, additionalFormatChecks});
    }

    @Override
    default <T> T process(final SignatureValidationResultVisitor<T> visitor) {
        return visitor.visit(this);
    }

}
