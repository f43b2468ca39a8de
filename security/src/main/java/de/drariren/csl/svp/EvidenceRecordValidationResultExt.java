/*
 * Reduces an evidence record to the aggregate of its archive timestamp chain results. The list and
 * the caller's nested-result instruction go straight to SignalAggregateUtil, one level above the
 * chain interface: records hold chains, and chains hold timestamps.
 */
package de.drariren.csl.svp;

import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.ResultAggregator;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.validate.svp.ERArchiveTimestampChainValidationResult;

import java.util.List;

public interface EvidenceRecordValidationResultExt extends ResultAggregator {

  List<ERArchiveTimestampChainValidationResult> getTimestampChainResponses();

  @Override
  default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction pInstruction) {
    return SignalAggregateUtil.aggregate(getTimestampChainResponses(), pInstruction);
  }

}
