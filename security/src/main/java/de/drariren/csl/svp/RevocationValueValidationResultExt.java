/*
 * Adds revocation data (a CRL or an OCSP response) to the signature result model. The overall
 * result joins the inherited signature checks with four revocation checks. The signature bytes and
 * the object type are read from whichever of the CRL or the OCSP response is set: the CRL is
 * checked first for the bytes, the OCSP response first for the type.
 */
package de.drariren.csl.svp;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.drariren.csl.uom.validate.RevocationValueValidationResult;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.utils.SignalAggregateUtil;

import java.security.cert.X509CRL;

import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.OCSPException;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Additional functionality for revocationValueValidationResult
 * 
 */
public interface RevocationValueValidationResultExt extends RevocationValueValidationResult, SignatureValidationResultExt {

  public static final Logger LOGGER = LoggerFactory.getLogger(RevocationValueValidationResultExt.class);

  @Override
  public default CumulatedValidationResult getOverallResult( NestedResultCumulationInstruction cumulationInstruction) {
    // The inherited signature-level result is computed first and the four revocation checks are
    // aggregated on their own, then both are merged into one result.
    CumulatedValidationResult cvr = SignatureValidationResultExt.super.getOverallResult(cumulationInstruction);

    CumulatedValidationResult revocationChecksResult = SignalAggregateUtil.aggregate(getFreshnessCheckResult(), getCertHashCheckResult(),
        getUpdateValueCheckResult(), getRevocationValueTrustCheckResult());

    return SignalAggregateUtil.aggregate(cvr, revocationChecksResult);
  }

  @Override
  @JsonIgnore
  public default SignedObjectType getSignedObjectType() {
    // Any OCSP response makes the type OCSP; otherwise CRL is returned, even when no CRL is set
    // either.
    if (getOcsp() != null) {
      return SignedObjectType.OCSP;
    }
    return SignedObjectType.CRL;
  }

  @Override
  @JsonIgnore
  public default byte[] getSignatureValue() {
    X509CRL crl = getCrl();
    if (crl != null) {
      return crl.getSignature();
    }
    OCSPResp ocsp = getOcsp();
    if (ocsp != null) {
      // Reached only when no CRL is set; an OCSP response without a response object yields null,
      // as does an OCSPException, which is only logged at info level.
      try {
        Object responseObject = ocsp.getResponseObject();
        if (responseObject == null) {
          return null;
        }
        BasicOCSPResp resp = (BasicOCSPResp) responseObject;
        return resp.getSignature();
      } catch (OCSPException e) {
        LOGGER.info("Can't accces ocsp response", e);
        return null;
      }
    }
    return null;
  }

  @Override
  public default <T> T process( SignatureValidationResultVisitor<T> visitor) {
    // Overriding here makes overload resolution pick visit(RevocationValueValidationResultExt)
    // instead of the plain SignatureValidationResult overload chosen by the inherited default.
    return visitor.visit(this);
  }

}
