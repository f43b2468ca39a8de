package de.drariren.csl.uom.validate.commons;

public interface ResultAggregator
{

  CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction instruction);

  /** @param recursive true means that the detailed results of subordinate object / signature validations
   * will be collected. */
  default CumulatedValidationResult getOverallResult(boolean recursive)
  {
    // Without recursion no nested results are included. With recursion the most detailed level is
    // used, which includes validation messages.
    NestedResultCumulationInstruction instruction = NestedResultCumulationInstruction.DO_NOT_INCLUDE_NESTED_RESULTS;
    if (recursive) {
      instruction = NestedResultCumulationInstruction.INCLUDE_VALIDATION_MESSAGES;
    }
    return getOverallResult(instruction);
  }

}
