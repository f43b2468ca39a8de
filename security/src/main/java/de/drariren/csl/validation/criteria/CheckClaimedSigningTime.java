package de.drariren.csl.validation.criteria;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.uom.TypedDate;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.FailureInterpretation;
import de.drariren.csl.uom.validate.TLType;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.X509Data;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * Prüfschritt, welcher die claimed signing time der Signatur prüft: sie muss vorhanden sein,
 * darf (sofern die Policy es nicht erlaubt) nicht in der Zukunft liegen und muss im
 * Gültigkeitszeitraum des Signer Zertifikats liegen.
 */
public class CheckClaimedSigningTime extends AbstractValidationCriterion<Signature, SignatureValidationResult,
        SignatureValidationContext> {

    /**
     * Exactly one outcome is written per call through setResult. Each failing step returns at
     * once, so later steps never overwrite it. A missing time stops everything, and a future time
     * also stops the certificate validity check.
     */
    @Override
    public void verify(Signature signature, SignatureValidationResult result, SignatureValidationContext context) {

        // -->1. Prüfe claimed signing time
        // Wenn kein Claimed Signatured time vorhanden ist, trage einen Fehler ein.
        TypedDate signingTime = signature.getSigningTime();
        // Without a claimed signing time no later comparison is possible, so this is TOTAL_FAILED
        // rather than INDETERMINATE.
        if (signingTime == null) {
            setResult(result,
                      SVPFactory.create(MajorTotalResult.TOTAL_FAILED,
                                        MinorResult.FORMAT_FAILURE,
                                        "signature_claimed_signing_time_missing"));
            return;
        }

        Instant claimedSigningTime = signingTime.getDate().toInstant();

        // Prüfe, ob die Signing time in der Zukunft liegt
        // Wenn die Signatur-Zeit in der Zukunft liegt, wird folgendes Verfahren durchgeführt:
        // -    Wenn die Konfiguration zulässt, dass die Zeit in der Zukunft liegen darf, wird hierfür
        //          kein Fehler eingetragen.
        // -    Eine Signatur liegt in der Zukunft, wenn ihre Zeit mehr als 2 Sekunden nach der aktuellen Zeit liegt.

        ValidatePolicy policy = context.getPolicy();
        boolean futureClaimedSigningTimeAllowed = policy.isClaimedSigningTimeInFutureAllowed();

        // The limit is now plus two seconds, cut to whole seconds, so the real tolerance lies
        // between one and two seconds. Example: at 10:00:00.700 the limit is 10:00:02; a claimed
        // time of 10:00:02.000 passes, 10:00:02.001 is in the future.
        Instant currentInstant = Instant.now().plusSeconds(2).truncatedTo(ChronoUnit.SECONDS);
        // When the policy allows future times this branch is skipped and the certificate validity
        // check below still runs.
        if (claimedSigningTime.isAfter(currentInstant) && !futureClaimedSigningTimeAllowed) {

            // Without a configured interpretation the major result falls back to INDETERMINATE.
            FailureInterpretation cstInFutureInterpretation = policy.getClaimedSigningTimeInFutureInterpretation();

            setResult(result,
                      SVPFactory.create(cstInFutureInterpretation != null ? cstInFutureInterpretation.getResult() : MajorTotalResult.INDETERMINATE,
                                        MinorResult.FORMAT_FAILURE,
                                        SVPFactory.createMessageCode("signature_claimed_signing_time_in_future",
                                                                     Date.from(claimedSigningTime),
                                                                     Date.from(currentInstant))));
            return;
        }

        // Prüfe, ob die claimed signing time im gültigen Zeitraum des Signer Zertifikats liegt
        X509CertificateImpl signingCertificate = signature.getSigningCertificate();

        ValidationResult signal = null;
        // isApplicable returns true for a missing signer certificate, so that case is reported
        // here.
        if (signingCertificate == null) {
            // Wenn kein Signer-Zertifikat vorhanden ist, trage einen Fehler ein.
            signal = SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.NO_SIGNING_CERTIFICATE_FOUND);
        } else {
            Instant from = signingCertificate.getNotBefore().toInstant();
            Instant to = signingCertificate.getNotAfter().toInstant();

            // Both bounds are inclusive: a claimed time equal to notBefore or notAfter is
            // accepted.
            if (claimedSigningTime.compareTo(from) >= 0 && claimedSigningTime.compareTo(to) <= 0) {
                // erfolgreiche Prüfung
                signal = SVPFactory.createResultOk();
            } else {
                // "claimed signing time" liegt ausserhalb des Zertifikategültigkeitszeitraums
                signal = SVPFactory.create(MajorTotalResult.INDETERMINATE,
                                           MinorResult.OUT_OF_BOUNDS_NO_POE);
            }
        }

        setResult(result, signal);
    }

    /**
     * Setzt das Ergebnis der Prüfung.
     */
    private void setResult(SignatureValidationResult result, ValidationResult signal) {
        result.setClaimedSigningTimeCheck(signal);
    }

    /**
     * Returns false in two cases. If the policy does not require the check, a NOT_VALIDATED result
     * is written here. If the signer is a trust anchor from an official TSL, no result is written
     * at all.
     */
    @Override
    public boolean isApplicable(Signature signature, SignatureValidationResult result,
                                SignatureValidationContext context) {
        if (context.getPolicy().isClaimedSigningTimeCheckRequired()) {
            X509CertificateImpl signingCertificate = signature.getSigningCertificate();
            if (signingCertificate == null) return true;

            if (signature instanceof BaseCertificateSignature) {
                // Don't perform claimed signing time check if the signing certificate is
                // a trust anchor from an official TSL.
                if (signature.isSigningCertificateTrustedAnchor()) {
                    ExtendedTLInformation tlInformation;
                    TLType tlType;
                    if ((tlInformation = ((BaseCertificateSignature) signature).getTslInformation()) != null &&
                        (tlType = tlInformation.getTslType()) != null) {
                        // Only the OFFICIAL type skips the check; missing TSL information or a
                        // missing type keeps it.
                        return !tlType.equals(TLType.OFFICIAL);
                    } else {
                        return true;
                    }
                }
            } else {
                X509Data trustedAnchor = context.getTrustedAnchor();
                // Without a trust anchor in the context the check applies.
                if (trustedAnchor != null) {
                    // Don't perform claimed signing time check if the signing certificate is
                    // the trust anchor from an official TSL.
                    ExtendedTLInformation tlInformation;
                    if ((tlInformation = trustedAnchor.getTslInformation()) == null) {
                        return true;
                    }
                    // The signer counts as the anchor when the serial numbers are equal.
                    boolean dontDoCheck = TLType.OFFICIAL.equals(tlInformation.getTslType()) &&
                                          signingCertificate.getSerialNumber().equals(trustedAnchor.getCert().getSerialNumber());
                    return !dontDoCheck;
                }
            }
            return true;
        } else {
            // It is not allowed by policy.
            setResult(result, SVPFactory.create(MajorTotalResult.NOT_VALIDATED, "not_validated_because_of_policy"));
            return false;
        }
    }
}
