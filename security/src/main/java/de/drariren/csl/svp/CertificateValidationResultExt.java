/*
 * Computes the overall result of a certificate validation in three steps. It merges the inherited
 * signature-level result with seven certificate-specific checks. It then either switches to
 * trusted-anchor aggregation or folds in the nested revocation value result. The public key and
 * attribute certificate result types call this default and add their own checks on top. The signed
 * object type is fixed to CERTIFICATE.
 */
package de.drariren.csl.svp;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.drariren.csl.uom.validate.CertificateValidationResult;
import de.drariren.csl.uom.validate.RevocationValueValidationResult;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.uom.validate.commons.ValidationMessageCode;
import de.drariren.csl.utils.SignalAggregateUtil;

import java.util.List;

/**
 * Certificate validation result.
 */
public interface CertificateValidationResultExt extends CertificateValidationResult, SignatureValidationResultExt {

  @Override
  default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction pInstruction) {
    CumulatedValidationResult result = SignatureValidationResultExt.super.getOverallResult(pInstruction);
    
    // The seven certificate checks are aggregated as one group first, and that group is then
    // merged with the inherited signature result.
    result = SignalAggregateUtil.aggregate(result,
                                           SignalAggregateUtil.aggregate(getRevocationStatusCheck(),
                                                                         getTrustCenterReliability(),
                                                                         getValidityCheck(),
                                                                         getCvsResponseSignatureValidationResult(),
                                                                         getCvsForwardedResponseSignatureValidationResult(),
                                                                         getCertChainCheck(),
                                                                         getRevocationTrustCheckResult()));
    // The message scan runs on the merged result, so the trusted-anchor code may come from any of
    // the checks above or from the inherited result.
    List<? extends ValidationMessageCode> resultMessages = result.getMessages();
    if (resultMessages != null
        && !resultMessages.isEmpty()
        && resultMessages.stream()
                         .map(ValidationMessageCode::getMessageCode)
                         .anyMatch(mc -> mc.equals("cert_as_trusted_anchor_by_tsl"))) {
      // When a message marks the certificate as a trust anchor from the trust list,
      // aggregateTrustedAnchor recomputes the result, which is returned at once. The revocation
      // value result is then never added.
      return SignalAggregateUtil.aggregateTrustedAnchor(result);
    }
    RevocationValueValidationResult revocationValueValidationResult = getRevocationValueValidationResult();
    // Nested revocation results are skipped under DO_NOT_INCLUDE_NESTED_RESULTS. Otherwise the
    // same instruction is passed down to the revocation result and to aggregateCumulated, which
    // combines the two summaries.
    if (revocationValueValidationResult != null
        && pInstruction != NestedResultCumulationInstruction.DO_NOT_INCLUDE_NESTED_RESULTS) {
      CumulatedValidationResult revocationOverallResult = revocationValueValidationResult.getOverallResult(pInstruction);
      result = SignalAggregateUtil.aggregateCumulated(pInstruction, result, revocationOverallResult);
    }
    return result;
  }

  @Override
  @JsonIgnore
  default SignedObjectType getSignedObjectType() {
    // Marked JsonIgnore because the value is a constant fixed by the type.
    return SignedObjectType.CERTIFICATE;
  }
  
}
