/*
 * Sums up an OSCI document's validation. The container result from ContainerValidationResultExt
 * and one aggregate of the document's additional results are combined into a single cumulated
 * result, and visitors are sent to the OSCI-specific overload. The Jackson annotation writes the
 * concrete class name into a "type" property, so the implementation class can be restored on
 * deserialization.
 */
package de.drariren.csl.svp.osci;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import de.drariren.csl.svp.ContainerValidationResultExt;
import de.drariren.csl.svp.ObjectValidationResultVisitor;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.validate.svp.ValidationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface for document validation result for OSCI.
 *
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public interface OSCIDocumentValidationResultExt extends ContainerValidationResultExt
{

    /**
     * Additional validation results of the document.
     *
     * @return list of additional validation results
     */
    List<ValidationResult> getAdditonalValidationResult();

    @Override
    default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction pAllInstruction)
    {
        List<CumulatedValidationResult> aggregators = new ArrayList<>();
        // A null super result is left out, so the list holds zero, one or two entries.
        CumulatedValidationResult superResult = ContainerValidationResultExt.super.getOverallResult(pAllInstruction);
        if (superResult != null)
            aggregators.add(superResult);

        // The list must not be null, because isEmpty would then throw; an empty list adds nothing.
        List<ValidationResult> additonalValidationResult = getAdditonalValidationResult();
        if (!additonalValidationResult.isEmpty())
            aggregators.add(SignalAggregateUtil.aggregate(additonalValidationResult));


        // Nested results are excluded at this final step whatever the caller asked; the caller's
        // instruction only reaches the super call.
        return SignalAggregateUtil.aggregate(aggregators, NestedResultCumulationInstruction.DO_NOT_INCLUDE_NESTED_RESULTS);


    }

    @Override
    default <T> T process(ObjectValidationResultVisitor<T> visitor)
    {

        // Overload resolution picks the visit method for this interface's static type.
        return visitor.visit(this);
    }

}
