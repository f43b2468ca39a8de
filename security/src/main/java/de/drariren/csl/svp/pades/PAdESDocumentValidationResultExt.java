/*
 * Builds a PAdES document's overall result from its own container result and, when nested results
 * are requested, the overall results of the files it embeds.
 */
package de.drariren.csl.svp.pades;

import de.drariren.csl.svp.ContainerValidationResultExt;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.utils.SignalAggregateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface for PAdES document validation result.
 *
 */
public interface PAdESDocumentValidationResultExt extends ContainerValidationResultExt
{

    @SuppressWarnings("unchecked")
    @Override
    default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction pAllInstruction)
    {
        CumulatedValidationResult overallResult = ContainerValidationResultExt.super.getOverallResult(pAllInstruction);

        List<? extends ObjectValidationResult> resultsForContainedObjects = getIncludedFileValidationResults();

        // With no embedded list, or with DO_NOT_INCLUDE_NESTED_RESULTS, the super result is
        // returned unchanged and may be null.
        if (resultsForContainedObjects != null
            && pAllInstruction != NestedResultCumulationInstruction.DO_NOT_INCLUDE_NESTED_RESULTS)
        {

            List<CumulatedValidationResult> childResults = new ArrayList<>();

            for (ObjectValidationResult result : resultsForContainedObjects)
            {
                // Each child gets the same instruction, so the results of embedded containers are
                // collected recursively; a child that yields null is dropped.
                CumulatedValidationResult childResult = result.getOverallResult(pAllInstruction);
                if (childResult != null)
                    childResults.add(childResult);
            }

            // The document's own result goes after the children. For example, three files where
            // one yields null give two child results plus this one.
            if(overallResult != null)
                childResults.add(overallResult);

            overallResult = SignalAggregateUtil.aggregate(childResults, pAllInstruction);
        }

        return overallResult;

    }

}
