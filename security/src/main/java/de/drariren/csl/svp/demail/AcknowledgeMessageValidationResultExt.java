/*
 * Extends the container result with two content checks, one on a message ID and one on a message
 * hash. getOverallResult aggregates those two into one result, then aggregates that with
 * ContainerValidationResultExt's default overall result. process dispatches to the visitor's
 * overload for this type.
 */
package de.drariren.csl.svp.demail;

import de.drariren.csl.svp.ContainerValidationResultExt;
import de.drariren.csl.svp.ObjectValidationResultExt;
import de.drariren.csl.svp.ObjectValidationResultVisitor;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.validate.svp.ValidationResult;

/**
 * Extension of {@link ContainerValidationResultExt} interface for acknowledge messages.
 */
public interface AcknowledgeMessageValidationResultExt
		extends ContainerValidationResultExt, ObjectValidationResultExt {

    ValidationResult getContentMessageIDCheck();
    ValidationResult getContentMessageHashCheck();

    @Override
    default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction cumulationInstruction) {

        ValidationResult contentMessageHashCheck = getContentMessageHashCheck();
        ValidationResult contentMessageIDCheck = getContentMessageIDCheck();

        // The container default, not the ObjectValidationResultExt one, is taken as the base, and
        // only it sees the cumulation instruction.
        CumulatedValidationResult overallResult =
                ContainerValidationResultExt.super.getOverallResult(cumulationInstruction);

        CumulatedValidationResult contentChecksResult =
                SignalAggregateUtil.aggregate(contentMessageIDCheck, contentMessageHashCheck);

        return SignalAggregateUtil.aggregate(overallResult, contentChecksResult);
    }

    @Override
    default <T> T process(final ObjectValidationResultVisitor<T> visitor) {
        return visitor.visit(this);
    }

}
