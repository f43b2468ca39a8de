/*
 * Sets the trust center reliability result from the reliability concerns in the certificate's
 * trusted-list information. Missing trusted-list information, a null list or an empty list all
 * give OK. Any concern gives INDETERMINATE with TRY_LATER, and the concern strings are carried
 * into the result.
 */
package de.drariren.csl.validation.x509.criteria;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.CertificateValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;
import de.drariren.csl.validation.x509.BaseCertificateSignature;

import java.util.List;

/**
 * Check trust store reliability concerns
 * 
 */
public class CheckTrustStoreReliability
  extends
  AbstractValidationCriterion<BaseCertificateSignature<?>, CertificateValidationResult, SignatureValidationContext> {

  @Override
  public void verify(BaseCertificateSignature<?> signature,
                     CertificateValidationResult result,
                     SignatureValidationContext context) {
    List<String> trustStoreReliabilityConcerns = null;
    ExtendedTLInformation tslInformation = signature.getTslInformation();
    if (tslInformation != null) {
      trustStoreReliabilityConcerns = tslInformation.getReliabilityConcerns();
    }

    // A certificate without trusted-list information is treated as having no concerns, not as a
    // failure.
    if (trustStoreReliabilityConcerns == null || trustStoreReliabilityConcerns.isEmpty()) {
      result.setTrustCenterReliability(SVPFactory.createResultOk());
    } else {
      result.setTrustCenterReliability(SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                                         MinorResult.TRY_LATER,
                                                         trustStoreReliabilityConcerns));
    }
  }

}
