/*
 * Evaluates one archive timestamp of an evidence record. The timestamp token's overall result is
 * combined with a hash tree check, which is built from the digest algorithm validity and from
 * whether the tree covers the data. The chain and evidence record interfaces aggregate lists of
 * such entries.
 */
package de.drariren.csl.svp;

import de.drariren.csl.uom.validate.TimestampValidationResult;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.ResultAggregator;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.validate.svp.DigestAlgorithmValidityInformation;
import de.drariren.csl.validate.svp.ERHashTreeValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;

public interface ERArchiveTimestampValidationResultExt extends ResultAggregator {

  TimestampValidationResult getTimestampTokenValidationResult();

  ERHashTreeValidationResult getHashTreeValidationResult();

  @Override
  default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction pInstruction) {
    // Computed first so it can be returned as is when there is no hash tree result to add.
    CumulatedValidationResult resultPP = getTimestampTokenValidationResult().getOverallResult(pInstruction);
    ERHashTreeValidationResult hashTreeValidationResult = getHashTreeValidationResult();
    if (hashTreeValidationResult == null) {
      return resultPP;
    }
    // Stays null when the hash tree carries no digest algorithm information, and is then passed to
    // aggregate next to the hash check.
    ValidationResult result = null;
    DigestAlgorithmValidityInformation digestAlgorithmValidationResult = hashTreeValidationResult.getDigestAlgorithmValidationResult();
    if (digestAlgorithmValidationResult != null) {
      result = digestAlgorithmValidationResult.getValidationResult();
    }
    boolean isDataCovered = hashTreeValidationResult.isDataCovered();
    // Coverage becomes a signal: covered data yields an OK result, and uncovered data a
    // TOTAL_FAILED result with minor HASH_FAILURE. The hash check can therefore fail independently
    // of the digest algorithm check.
    ValidationResult hashCheck = isDataCovered ? SVPFactory.createResultOk()
                                               : SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
                                                                   MinorResult.HASH_FAILURE);

    // The two hash-tree signals are aggregated first, then joined to the token result by
    // aggregateCumulated under the caller's instruction.
    return SignalAggregateUtil.aggregateCumulated(pInstruction, resultPP,
                                                  SignalAggregateUtil.aggregate(result, hashCheck));
  }

}
