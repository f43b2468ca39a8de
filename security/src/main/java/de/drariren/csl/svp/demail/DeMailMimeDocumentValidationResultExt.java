/*
 * Merges two digest checks, one on a message body and one on a message header, into the result
 * inherited from ObjectValidationResultExt. getDocumentFormatCheck aggregates the two checks, and
 * getOverallResult aggregates that with the parent's default result. process dispatches to the
 * visitor's overload for this type.
 */
package de.drariren.csl.svp.demail;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.drariren.csl.svp.ObjectValidationResultExt;
import de.drariren.csl.svp.ObjectValidationResultVisitor;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.validate.svp.ValidationResult;

/**
 * Extension of {@link ObjectValidationResultExt} interface for De-Mail MIME documents.
 */
public interface DeMailMimeDocumentValidationResultExt extends ObjectValidationResultExt {

    ValidationResult getMessageBodyDigestCheck();
    ValidationResult getMessageHeaderDigestCheck();

    @Override
    default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction cumulationInstruction) {
        CumulatedValidationResult overallResult =
                ObjectValidationResultExt.super.getOverallResult(cumulationInstruction);

        return SignalAggregateUtil.aggregate(overallResult, getDocumentFormatCheck());
    }

    @JsonIgnore
    default CumulatedValidationResult getDocumentFormatCheck() {
        return SignalAggregateUtil.aggregate(getMessageBodyDigestCheck(), getMessageHeaderDigestCheck());
    }

    @Override
    default <T> T process(final ObjectValidationResultVisitor<T> visitor) {
        return visitor.visit(this);
    }


}
