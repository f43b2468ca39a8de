/*
 * Sets the chain check for a certificate, judging only the one flagged as the end of the chain.
 * Every other certificate gets an OK result at once. The end certificate passes if it is
 * self-signed, a trusted anchor, or has a quality result reporting QES.
 */
package de.drariren.csl.validation.x509.criteria;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.CertificateValidationResult;
import de.drariren.csl.validate.svp.QualityResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;
import de.drariren.csl.validation.x509.BaseCertificateSignature;

/**
 * Check the end of the certificate chain.
 * 
 * Fails if the last certificate of the chain is neither self-signed, a trusted anchor nor qualified (returns "INDETERMINATE", "NO_CERTIFICATE_CHAIN_FOUND")
 * 
 */
public class CheckChainEnd
  extends
  AbstractValidationCriterion<BaseCertificateSignature<?>, CertificateValidationResult, SignatureValidationContext> {

  @Override
  public void verify(BaseCertificateSignature<?> signature,
                     CertificateValidationResult result,
                     SignatureValidationContext context) {
    if (!signature.isEndInChain()) {
      result.setCertChainCheck(SVPFactory.createResultOk());
      return;
    }
    QualityResult qualityResult = signature.getQualityResult();
    // A missing quality result counts as not QES. An end certificate without one must therefore be
    // self-signed or a trusted anchor to pass.
    if (!signature.isSelfSigned() && !signature.isTrustedAnchor() && (qualityResult == null || !qualityResult.isQES())) {
      result.setCertChainCheck(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                                 MinorResult.NO_CERTIFICATE_CHAIN_FOUND));
    } else {
      result.setCertChainCheck(SVPFactory.createResultOk());
    }
  }

}
