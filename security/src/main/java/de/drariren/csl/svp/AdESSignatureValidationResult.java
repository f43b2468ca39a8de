/*
 * Describes an AdES signature validation result that exposes its signature attributes, the
 * signing-certificate reference check and its archive timestamp results. It folds the reference
 * check into two of the inherited summaries. Both getOverallResult and getFormatCheckResult first
 * take the default from SignatureValidationResultExt and then merge the reference check into it
 * through SignalAggregateUtil, so the two summaries treat that check the same way.
 */
package de.drariren.csl.svp;

import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.ValidationResult;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.validate.svp.ArchiveTimestampValidationResult;
import de.drariren.csl.validate.svp.SignatureAttributesType;

import java.util.List;

/**
 * Result of an AdES signature validation.
 */
public interface AdESSignatureValidationResult extends SignatureValidationResultExt,
                                                       SignatureCertRefCheckResultConsumer {

  SignatureAttributesType getSignatureAttributes();

  /**
   * May return null; both summary methods below read null as no reference check and return the
   * inherited result unchanged.
   */
  ValidationResult getSigCertRefCheck();

  List<ArchiveTimestampValidationResult> getArchiveTimestampValidationResults();

  @Override
  default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction pInstruction) {
    // The inherited default is called explicitly because this override hides it; the instruction
    // is passed on unchanged, so nested-result handling stays with the parent.
    CumulatedValidationResult result = SignatureValidationResultExt.super.getOverallResult(pInstruction);
    ValidationResult sigCertRefCheck = getSigCertRefCheck();
    if (sigCertRefCheck == null) {
      return result;
    }
    return SignalAggregateUtil.aggregate(result, sigCertRefCheck);
  }

  @Override
  default CumulatedValidationResult getFormatCheckResult() {
    CumulatedValidationResult result = SignatureValidationResultExt.super.getFormatCheckResult();
    ValidationResult sigCertRefCheck = getSigCertRefCheck();
    if (sigCertRefCheck == null) {
      return result;
    }
    return SignalAggregateUtil.aggregate(result, sigCertRefCheck);
  }

}
