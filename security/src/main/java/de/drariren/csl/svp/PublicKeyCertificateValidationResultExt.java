/*
 * Specializes certificate validation results for public key certificates. The overall result adds
 * the extension check, chain reference conformance and trust list validity on top of the generic
 * certificate summary. The signature value is read from the held certificate, and visitors receive
 * this type.
 */
package de.drariren.csl.svp;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.PublicKeyCertificateValidationResult;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.utils.SignalAggregateUtil;

/**
 * Public key certificate validation result.
 */
public interface PublicKeyCertificateValidationResultExt extends PublicKeyCertificateValidationResult,
                                                                 CertificateValidationResultExt {

  @Override
  default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction pInstruction) {
    // The inherited result may already come from the trusted-anchor path in
    // CertificateValidationResultExt; the three extra checks are merged into it in either case.
    CumulatedValidationResult result = CertificateValidationResultExt.super.getOverallResult(pInstruction);
    result = SignalAggregateUtil.aggregate(result,
                                           SignalAggregateUtil.aggregate(getExtensionCheck(),
                                                                         getCertChainReferencesConformance(),
                                                                         getTlValidityCheck()));
    return result;
  }
  
  
  @Override
  @JsonIgnore
  default byte[] getSignatureValue() {
    // Returns null when no certificate is attached; JsonIgnore keeps these derived bytes out of
    // the JSON output.
    X509CertificateImpl cert = getCert();
    if (cert != null) {
      return cert.getSignature();
    }
    return null;
  }
  
  @Override
  default <T> T process(SignatureValidationResultVisitor<T> visitor) {
    // Passes this with its own interface type, so the overload matching public key certificate
    // results is chosen at compile time.
    return visitor.visit(this);
  }

}
