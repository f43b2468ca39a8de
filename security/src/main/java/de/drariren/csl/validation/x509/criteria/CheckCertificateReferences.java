/*
 * Checks that every certificate reference from the context matches some certificate in the chain.
 * It runs only where preconditionsFulfilled accepts the certificate. For each reference it walks
 * from the given certificate along getPrecursorInCertChain until it finds a match or reaches a
 * null link. The first reference without a match sets TOTAL_FAILED with FORMAT_FAILURE, and the
 * check stops there.
 */
package de.drariren.csl.validation.x509.criteria;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.commons.CertificateReference;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;
import de.drariren.csl.validation.x509.X509Data;

import java.util.List;

/**
 * A certificate references validation criterion
 * 
 * Each certificate reference of the context has to match at least one certificate in the certificate chain.
 * 
 */
public class CheckCertificateReferences
  extends
  AbstractValidationCriterion<X509Data, PublicKeyCertificateValidationResult, SignatureValidationContext> {

  @Override
  public void verify(X509Data signature, PublicKeyCertificateValidationResult result, SignatureValidationContext context) {
    List<? extends CertificateReference> certificatePathReferences = context.getCertificatePathReferences();
    if (certificatePathReferences != null) {
      for (CertificateReference ref : certificatePathReferences) {
        boolean refFound = false;
        X509Data precursorInCertChain = signature;
        // The do-while tests the starting certificate itself before following any link, so a
        // certificate with no precursor is still compared.
        do {
          if (ref.isReferenced(precursorInCertChain.getCert())) {
            refFound = true;
          }
          precursorInCertChain = precursorInCertChain.getPrecursorInCertChain();

        } while (precursorInCertChain != null && !refFound);

        if (!refFound) {
          result.setCertChainReferencesConformance(SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
                                                                     MinorResult.FORMAT_FAILURE));
          return;
        }
      }
    }
    // Reached when every reference matched, or when the list is null or empty.
    result.setCertChainReferencesConformance(SVPFactory.createResultOk());
  }

  @Override
  public boolean preconditionsFulfilled(X509Data signature, PublicKeyCertificateValidationResult result) {
    // the validation is only executed at the end of the chain
    return signature.isSelfSigned() || signature.isTrustedAnchor();

  }
}
