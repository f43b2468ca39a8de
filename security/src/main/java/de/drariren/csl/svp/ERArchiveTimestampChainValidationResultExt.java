/*
 * Aggregates the results of the archive timestamps in one evidence record chain into a single
 * cumulated result. The timestamp list and the caller's nested-result instruction go straight to
 * SignalAggregateUtil.
 */
package de.drariren.csl.svp;

import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.ResultAggregator;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.validate.svp.ERArchiveTimestampValidationResult;

import java.util.List;

public interface ERArchiveTimestampChainValidationResultExt extends ResultAggregator {

  List<ERArchiveTimestampValidationResult> getTimestampResponses();

  @Override
  default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction pInstruction) {
    return SignalAggregateUtil.aggregate(getTimestampResponses(), pInstruction);
  }

}
