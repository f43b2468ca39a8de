package de.drariren.csl.validation.criteria;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.svp.SignatureCertRefCheckResultConsumer;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.commons.CertificateReference;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.SignatureWithCertReferences;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;

import java.util.List;

/**
 * Prüfschritt um zu validieren, ob die Referenz des Signer Zertifikates in der Signatur auf das Signer Zertifikat verweist.
 */
public class CheckSigningCertificateReferences extends AbstractValidationCriterion<SignatureWithCertReferences,
        SignatureCertRefCheckResultConsumer, SignatureValidationContext> {

    /**
     * Only the first certificate reference is compared and any further ones are ignored. get(0)
     * relies on isApplicable having rejected a null or empty list.
     */
    @Override
    public void verify(SignatureWithCertReferences signature, SignatureCertRefCheckResultConsumer result,
                       SignatureValidationContext context) {

        // -->1. Vergleiche, ob die Referenz auf das Signatur Zertifikat zeigt.
        X509CertificateImpl signingCertificate = signature.getSigningCertificate();

        // Es wird die erste Referenz auf das Signer Zertifikat geprüft.
        CertificateReference sigCertRef = signature.getSigningCertificateReferences().get(0);

        ValidationResult res = null;
        if (sigCertRef.isReferenced(signingCertificate)) {
            res = SVPFactory.createResultOk();
        } else {
            // A reference that does not match the signer certificate is a hard TOTAL_FAILED with
            // FORMAT_FAILURE.
            res = SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE);
        }
        result.setSigCertRefCheck(res);
    }

    /**
     * Der Prüfschritt wird durchgeführt, wenn Referenzen auf das Signer Zertifikat vorhanden sind.
     */
    @Override
    public boolean isApplicable(SignatureWithCertReferences signature, SignatureCertRefCheckResultConsumer result,
                                SignatureValidationContext context) {

        List<CertificateReference> signingCertificateReferences = signature.getSigningCertificateReferences();
        // Without references the check is marked NOT_VALIDATED with no minor result, and verify is
        // not run.
        if (signingCertificateReferences == null || signingCertificateReferences.isEmpty()) {
            result.setSigCertRefCheck(SVPFactory.create(MajorTotalResult.NOT_VALIDATED, (MinorResult) null));
            return false;
        }
        return true;
    }

}
