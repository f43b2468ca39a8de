/*
 * Adds a document format check, built from a message body digest check and a message header digest
 * check, to the inherited container result. getOverallResult aggregates
 * ContainerValidationResultExt's default result with getDocumentFormatCheck. process dispatches to
 * the visitor's overload for this type.
 */
package de.drariren.csl.svp.demail;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.drariren.csl.svp.ContainerValidationResultExt;
import de.drariren.csl.svp.ObjectValidationResultVisitor;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.validate.svp.ValidationResult;

/**
 * Extension of {@link ContainerValidationResultExt} interface for De-Mail confirmations.
 */
public interface DeMailConfirmationValidationResultExt
		extends ContainerValidationResultExt {

    ValidationResult getMessageBodyDigestCheck();
    ValidationResult getMessageHeaderDigestCheck();

    @Override
    default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction cumulationInstruction) {
        CumulatedValidationResult overallResult =
                ContainerValidationResultExt.super.getOverallResult(cumulationInstruction);

        return SignalAggregateUtil.aggregate(overallResult, getDocumentFormatCheck());
    }

    @JsonIgnore
    default CumulatedValidationResult getDocumentFormatCheck() {
        // Both digest checks are aggregated into one value. JsonIgnore stops Jackson from
        // serializing this derived result as a property.
        return SignalAggregateUtil.aggregate(getMessageBodyDigestCheck(), getMessageHeaderDigestCheck());
    }

    @Override
    default <T> T process(final ObjectValidationResultVisitor<T> visitor) {
        return visitor.visit(this);
    }

}
