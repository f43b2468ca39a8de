/*
 * Builds the overall result of an evidence record validation from three parts: the overall result
 * of every evidence record, the digest algorithm name comparison and the inherited signature-level
 * result. Visitors are routed to the evidence record overload.
 */
package de.drariren.csl.svp;

import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.validate.svp.EvidenceRecordValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Validation result of evidence records.
 */
public interface ERSValidationResultExt extends SignatureValidationResultExt {

  List<EvidenceRecordValidationResult> getEvidenceRecordValidationResults();

  ValidationResult getDigestAlgoNameCompareCheck();

  @Override
  default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction pInstruction) {
    List<CumulatedValidationResult> results = new ArrayList<>();
    // Each record's overall result is computed with the same instruction and collected first, so
    // all records are combined in one aggregate call.
    for (EvidenceRecordValidationResult result : getEvidenceRecordValidationResults()) {
      results.add(result.getOverallResult(pInstruction));
    }
    CumulatedValidationResult aggregate = SignalAggregateUtil.aggregate(results);
    aggregate = SignalAggregateUtil.aggregate(aggregate, getDigestAlgoNameCompareCheck());
    // The inherited signature result is merged last, as the first argument, after the record
    // results and the name comparison have been combined.
    aggregate = SignalAggregateUtil.aggregate(SignatureValidationResultExt.super.getOverallResult(pInstruction),
                                              aggregate);
    return aggregate;
  }

  @Override
  default <T> T process(SignatureValidationResultVisitor<T> visitor) {
    return visitor.visit(this);
  }

}
