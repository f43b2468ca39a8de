package de.drariren.csl.validation.criteria;

import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.SignatureValidationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * An accessor to facilitate the instantiation of different {@link ValidationCriterion}s.
 */
public class CriteriaFactory {

    /**
     * Instantiates all validation criteria of the basic signature verification.
     *
     * @return A List of all available {@link ValidationCriterion} objects for the verification of a signature.
     */
    public static List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> getAllBasicCritieria() {
        // The default includes the signing certificate and attribute certificate checks.
        return getAllBasicCritieria(true);
    }

    /**
     * Instantiates all validation criteria of the basic signature verification.
     *
     * @param returnLocalCertificateValidation Indicates if the signing certificate and attribute certificate checks should be included
     * @return A List of all available {@link ValidationCriterion} objects for the verification of a signature.
     */
    public static List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> getAllBasicCritieria(boolean returnLocalCertificateValidation) {

        // Each call builds a new list with new criterion instances, so callers may change it
        // freely. The list keeps the insertion order below.
        List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> signatureCriterias = new ArrayList<>();
        signatureCriterias.add(new SignatureMathCheck());
        // Signer Algorithmus Prüfung zum besten POE
        signatureCriterias.add(new SignatureAlgorithmValidityCheckAtBestPOE());
        // Prüfe die korrekte Verwendung des Signaturzertifikat
        signatureCriterias.add(new CheckSigningCertificateUsage());
        // Prüfe claimed signing time (Signaturzeit)
        signatureCriterias.add(new CheckClaimedSigningTime());
        // Signer Algorithmus Prüfung für Validierungs Zeitpunkt
        signatureCriterias.add(new SignatureAlgorithmValidityCheckAtValidationDate());
        // Signer Algorithmus Prüfung für "claimed signing time"
        signatureCriterias.add(new SignatureAlgorithmValidityCheckAtClaimedSigningTime());
        // With false, CheckSigningCertificate and CheckAttributeCertificates are left out. Signer
        // and attribute certificates are then not checked by this list.
        if (returnLocalCertificateValidation) {
            // Prüfe Signer Zertifikat
            signatureCriterias.add(new CheckSigningCertificate());
            // Prüfe die Attribut-Zertifikate
            signatureCriterias.add(new CheckAttributeCertificates());
        }

        return signatureCriterias;
    }
}
