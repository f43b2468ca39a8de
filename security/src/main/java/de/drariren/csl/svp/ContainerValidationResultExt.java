/*
 * Summarizes a container validation. The container's own signature results, taken from the
 * ObjectValidationResultExt default, are merged with the overall result of every contained object
 * when nested results are requested. The JSON type property records the concrete class, so
 * polymorphic results can be read back.
 */
package de.drariren.csl.svp;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import de.drariren.csl.uom.validate.ContainerValidationResult;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.utils.SignalAggregateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a signed object validation.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "type")
public interface ContainerValidationResultExt extends ContainerValidationResult, ObjectValidationResultExt {

  @Override
  default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction pInstruction) {
    CumulatedValidationResult result = ObjectValidationResultExt.super.getOverallResult(pInstruction);
    List<? extends ObjectValidationResult> childs = getResultsForContainedObjects();
    // Children are evaluated recursively with the same instruction, so nested containers add their
    // own children. Under DO_NOT_INCLUDE_NESTED_RESULTS, or when there is no child list, the
    // container's own result is returned unchanged.
    if (childs != null && pInstruction != NestedResultCumulationInstruction.DO_NOT_INCLUDE_NESTED_RESULTS) {
      List<CumulatedValidationResult> childsResults = new ArrayList<>();
      for (ObjectValidationResult child : childs) {
        CumulatedValidationResult childResult = child.getOverallResult(pInstruction);
        // Null child results and a null own result are dropped, so the list holds only real
        // results; the own result is appended after all children.
        if (childResult != null) {
          childsResults.add(childResult);
        }
      }
      if (result != null) {
        childsResults.add(result);
      }
      result = SignalAggregateUtil.aggregate(childsResults, pInstruction);
    }
    return result;
  }

  @Override
  default <T> T process(ObjectValidationResultVisitor<T> visitor) {
    // Overrides the generic process inherited from ObjectValidationResultExt, so visitors reach
    // the container overload.
    return visitor.visit(this);
  }

}
