/*
 * Specializes the certificate validation result for attribute certificates. The overall result
 * adds the base-certificate check on top of the generic certificate summary. The signature value
 * is read from the held certificate, and visitors get this type through double dispatch.
 */
package de.drariren.csl.svp;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.drariren.csl.uom.jcebase.X509AttributeCertificateImpl;
import de.drariren.csl.uom.validate.AttributeCertificateValidationResult;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.utils.SignalAggregateUtil;

/**
 * Attribute certificate applied validity constraints
 */
public interface AttributeCertificateValidationResultExt extends AttributeCertificateValidationResult,
                                                                 CertificateValidationResultExt {

  @Override
  default CumulatedValidationResult getOverallResult(NestedResultCumulationInstruction pInstruction) {
    // The inherited certificate summary already merges revocation, chain and validity checks; the
    // base certificate check is aggregated on its own and then joined to it.
    CumulatedValidationResult result = CertificateValidationResultExt.super.getOverallResult(pInstruction);
    result = SignalAggregateUtil.aggregate(result, SignalAggregateUtil.aggregate(getBaseCertificateCheck()));
    return result;
  }
  
  
  @Override
  @JsonIgnore
  default byte[] getSignatureValue() {
    // Returns null when no certificate is attached, so callers must handle a missing signature
    // value.
    X509AttributeCertificateImpl cert = getCert();
    if (cert != null) {
      return cert.getSignature();
    }
    return null;
  }
  
  @Override
  default <T> T process(SignatureValidationResultVisitor<T> visitor) {
    // Passes this with its interface type, so the most specific applicable visit overload is
    // chosen at compile time.
    return visitor.visit(this);
  }

}
