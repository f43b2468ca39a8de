/*
 * Combines the inherited container result with a list of document format checks. getOverallResult
 * takes ContainerValidationResultExt's default result and aggregates it with
 * getDocumentFormatCheck. That method in turn aggregates the entries of the list from
 * getFormatCheckResult into one CumulatedValidationResult. process dispatches to the visitor's
 * overload for this type.
 */
package de.drariren.csl.svp.asic;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.drariren.csl.svp.ContainerValidationResultExt;
import de.drariren.csl.svp.ObjectValidationResultVisitor;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.validate.svp.ValidationResult;

import java.util.List;

/**
 * Extension of {@link ContainerValidationResultExt} interface.
 * <p>
 * This interface adds a document format check result.
 */
public interface AsicDocumentValidationResultExt
		extends ContainerValidationResultExt {

    List<ValidationResult> getFormatCheckResult();

    @Override
    default CumulatedValidationResult getOverallResult(
            final NestedResultCumulationInstruction cumulationInstruction) {
        CumulatedValidationResult overallResult =
                ContainerValidationResultExt.super.getOverallResult(cumulationInstruction);

        return SignalAggregateUtil.aggregate(overallResult, getDocumentFormatCheck());
    }

    @JsonIgnore
    default CumulatedValidationResult getDocumentFormatCheck() {
        // The whole list goes to the list overload of aggregate. JsonIgnore keeps this derived
        // value from being serialized as a property of its own.
        return SignalAggregateUtil.aggregate(getFormatCheckResult());
    }

    @Override
    default <T> T process(final ObjectValidationResultVisitor<T> visitor) {
        return visitor.visit(this);
    }

}
