/*
 * Default logic for signature validation results. getOverallResult combines the signature's own
 * checks, its algorithm validity results and, depending on the cumulation instruction, the signing
 * certificate's result. getSignatureValidationIntegrityResult and getFormatCheckResult build
 * narrower aggregates from subsets of the same checks. Subtypes such as the revocation result
 * override getSignatureValue, getSignedObjectType and process to describe their signed object and
 * to reach their own visitor overload.
 */
package de.drariren.csl.svp;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.drariren.csl.uom.validate.AlgorithmValidityResult;
import de.drariren.csl.uom.validate.PublicKeyCertificateValidationResult;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.ResultAggregator;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.validate.svp.ERSValidationResult;

import java.util.Objects;

/**
 * Additional functionality for signatureValidationResult
 * 
 */
@SuppressWarnings("unchecked")
public interface SignatureValidationResultExt extends SignatureValidationResult {

  /**
   * @param cumulationInstruction how nested results are cumulated
   * @return the signature validation application result of this SignatureValidationResult
   */
  public default CumulatedValidationResult getOverallResult( NestedResultCumulationInstruction cumulationInstruction) {
    // ERS results are judged on the signature math check alone; every other check, nested results
    // included, is ignored.
    if (this instanceof ERSValidationResult) {
      return SignalAggregateUtil.aggregate(getSignatureMathCheck());
    }
    // Section one holds the checks that belong to this signature itself, the parse error among
    // them.
    CumulatedValidationResult optimisticResultSection1 = SignalAggregateUtil.aggregate(getSignatureMathCheck(),
        getTimestampDelayCheck(), getTimestampOrderingCheck(), getSigningCertificateUsageCheck(),
        getClaimedSigningTimeCheck(), getParseError());

    CumulatedValidationResult certResult = null;
    PublicKeyCertificateValidationResult signingCertificateValidationResult = getSigningCertificateValidationResult();
    // The signing certificate's result is only computed when it exists and the instruction does
    // not exclude nested results; otherwise certResult stays null.
    if (signingCertificateValidationResult != null
        && cumulationInstruction != NestedResultCumulationInstruction.DO_NOT_INCLUDE_NESTED_RESULTS) {
      certResult = signingCertificateValidationResult.getOverallResult(cumulationInstruction);
    }

    // Each of the three algorithm validity results is evaluated with the caller's instruction, and
    // only when present.
    CumulatedValidationResult algoResult = null;
    AlgorithmValidityResult signatureAlgorithmValidityAtBestPOE = getSignatureAlgorithmValidityAtBestPOE();
    if (signatureAlgorithmValidityAtBestPOE != null) {
      algoResult = signatureAlgorithmValidityAtBestPOE.getOverallResult(cumulationInstruction);
    }
    AlgorithmValidityResult signatureAlgorithmValidityAtValidationDate = getSignatureAlgorithmValidityAtValidationDate();
    CumulatedValidationResult algoResultAtValidationDate = null;
    if (signatureAlgorithmValidityAtValidationDate != null) {
      algoResultAtValidationDate = signatureAlgorithmValidityAtValidationDate.getOverallResult(cumulationInstruction);
    }
    CumulatedValidationResult algoResultAtClaimedSigningTime = null;
    AlgorithmValidityResult signatureAlgorithmValidityAtClaimedSigningTime = getSignatureAlgorithmValidityAtClaimedSigningTime();
    if (signatureAlgorithmValidityAtClaimedSigningTime != null) {
      algoResultAtClaimedSigningTime = signatureAlgorithmValidityAtClaimedSigningTime.getOverallResult(cumulationInstruction);
    }

    // A failed certificate result is merged into the direct aggregate together with the algorithm
    // results, and aggregateCumulated gets an empty aggregator array; otherwise the certificate
    // result is handed to aggregateCumulated as its only nested aggregator, alongside the
    // instruction.
    if (Objects.nonNull(certResult) && certResult.getMajor().equals(MajorTotalResult.TOTAL_FAILED)) {
      optimisticResultSection1 = SignalAggregateUtil.aggregate(optimisticResultSection1, algoResult,
                                                               algoResultAtValidationDate, algoResultAtClaimedSigningTime, certResult);
      return SignalAggregateUtil.aggregateCumulated(cumulationInstruction,
                                                    optimisticResultSection1, new ResultAggregator[0]);
    } else {
      optimisticResultSection1 = SignalAggregateUtil.aggregate(optimisticResultSection1, algoResult,
                                                               algoResultAtValidationDate, algoResultAtClaimedSigningTime);
      return SignalAggregateUtil.aggregateCumulated(cumulationInstruction, optimisticResultSection1,
                                                    new ResultAggregator[] {certResult});
    }

  }

  /**
   * @return the verification result for all integrity related subchecks of this
   *         validation
   */
  @JsonIgnore
  public default CumulatedValidationResult getSignatureValidationIntegrityResult() {
    // Unlike getOverallResult, this ignores any cumulation instruction and calls
    // getOverallResult(true) on each algorithm validity result that is present.
    CumulatedValidationResult algoResult = null;
    AlgorithmValidityResult signatureAlgorithmValidityAtBestPOE = getSignatureAlgorithmValidityAtBestPOE();
    if (signatureAlgorithmValidityAtBestPOE != null) {
      algoResult = signatureAlgorithmValidityAtBestPOE.getOverallResult(true);
    }
    CumulatedValidationResult algoResultAtValidationDate = null;
    AlgorithmValidityResult signatureAlgorithmValidityAtValidationDate = getSignatureAlgorithmValidityAtValidationDate();
    if (signatureAlgorithmValidityAtValidationDate != null) {
      algoResultAtValidationDate = signatureAlgorithmValidityAtValidationDate.getOverallResult(true);
    }
    CumulatedValidationResult algoResultAtClaimedSigningTime = null;
    AlgorithmValidityResult signatureAlgorithmValidityAtClaimedSigningTime = getSignatureAlgorithmValidityAtClaimedSigningTime();
    if (signatureAlgorithmValidityAtClaimedSigningTime != null) {
      algoResultAtClaimedSigningTime = signatureAlgorithmValidityAtClaimedSigningTime.getOverallResult(true);
    }

    // Only the math check, the parse error and the algorithm results are combined; the timestamp,
    // usage, claimed-time and certificate checks are left out, and for ERS results the parse error
    // and algorithm results still count here.
    return SignalAggregateUtil.aggregate(SignalAggregateUtil.aggregate(getSignatureMathCheck()), getParseError(),
                                         algoResult, algoResultAtValidationDate, algoResultAtClaimedSigningTime);
  }

  /**
   * @return the signature value to validate, if applicable
   */
  public default byte[] getSignatureValue() {
    // Null by default; the revocation result returns the CRL or OCSP signature bytes instead.
    return null;
  }

  /**
   * Override to return the type of signatureValue
   * @return
   */
  @JsonIgnore
  public default SignedObjectType getSignedObjectType() {
    // DATA unless a subtype overrides it, as the revocation result does with OCSP or CRL.
    return SignedObjectType.DATA;
  }

  /**
   * Checks the document has correct syntax, and is not 'empty' -- i.e. all
   * required parts are present.
   * 
   * @return
   */
  @JsonIgnore
  public default CumulatedValidationResult getFormatCheckResult() {
    // The format check is the parse error alone, aggregated into a cumulated result.
    return SignalAggregateUtil.aggregate(getParseError());
  }

  /**
   * Lets the visitor visit this object. This is required to allow for pattern
   * matching on the subclasses, if the dedicated API-scheme is used (i.e. no
   * wildcard '?' is used and the real classes are used)
   * 
   * @param visitor the visitor
   * @return result of visitation
   */
  public default <T> T process( SignatureValidationResultVisitor<T> visitor) {
    // Here this has the static type SignatureValidationResultExt, so the call binds to
    // visit(SignatureValidationResult); subtypes must override process to reach their own
    // overload.
    return visitor.visit(this);
  }

}
