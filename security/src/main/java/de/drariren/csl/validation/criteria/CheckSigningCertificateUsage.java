/*
 * Checks whether the signer's certificate may be used for the kind of object that was signed, and
 * stores one combined ValidationResult on the signature result. isApplicable first reads the
 * policy's KeyUsageCheckSettings for the signed-object type and records NOT_VALIDATED when that
 * check is switched off. verify then runs two independent sub-checks. checkKeyUsage maps the
 * object type to acceptable key usage flags. checkExtendedKeyUsage applies only to OCSP responses
 * and requires the signer to be either the CA of the checked certificate or a delegated responder.
 * Their major results are combined with MajorTotalResult.max and their messages are concatenated.
 */
package de.drariren.csl.validation.criteria;

import de.drariren.csl.core.impl.BaseSignature;
import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.jcebase.CertificateBase;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.KeyUsage;
import de.drariren.csl.uom.validate.KeyUsageCheckSettings;
import de.drariren.csl.uom.validate.ValidatePolicy;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.revocation.RevocationValueData;

import java.security.cert.CertificateParsingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prüfung der Verwendung des Signer Keys entsprechend der Key Usage Extension und des
 * Typs des signierten Objekts.
 */
public class CheckSigningCertificateUsage extends AbstractValidationCriterion<Signature, SignatureValidationResult,
        SignatureValidationContext> {

    private static final Logger LOGGER = LoggerFactory.getLogger(CheckSigningCertificateUsage.class);

    @Override
    public void verify(Signature signature, SignatureValidationResult result, SignatureValidationContext context) {

        X509CertificateImpl signingCertificate = signature.getSigningCertificate();

        // Without a signing certificate nothing is written to the result. The later sub-checks can
        // therefore rely on getSigningCertificate being non-null.
        if (signingCertificate == null) {
            LOGGER.debug("Verifying usage of signing certificate skipped due to missing signing certificate");
            return;
        }

        LOGGER.debug("Verifying usage of signing certificate: {}",
                     signingCertificate.getSubjectX500Principal());

        // The type is passed to checkKeyUsage only; checkExtendedKeyUsage reads the type from the
        // signature itself.
        SignedObjectType type = signature.getType();
        ValidationResult validationResult = SVPFactory.createResultOk();

        ValidationResult checkKeyUsage = checkKeyUsage(signingCertificate, type);
        ValidationResult checkExtendedKeyUsage = checkExtendedKeyUsage(signature);

        // The combined result starts as OK and takes its major from MajorTotalResult.max of the
        // two sub-results, so neither sub-check can overwrite the other's outcome.
        validationResult.setMajor(MajorTotalResult.max(checkKeyUsage.getMajor(), checkExtendedKeyUsage.getMajor()));

        // Messages from both sub-checks are kept, key usage messages first.
        validationResult.getMessages().addAll(checkKeyUsage.getMessages());
        validationResult.getMessages().addAll(checkExtendedKeyUsage.getMessages());

        result.setSigningCertificateUsageCheck(validationResult);
    }

    /**
     * Only OCSP signatures are inspected; every other type returns an unchanged OK result.
     */
    private ValidationResult checkExtendedKeyUsage(Signature signature) {
        ValidationResult validationResult = SVPFactory.createResultOk();

        if (signature.getType() == SignedObjectType.OCSP) {
            // The cast requires every signature of type OCSP to be a RevocationValueData; any
            // other class would throw ClassCastException here.
            RevocationValueData revocationValueData = (RevocationValueData) signature;
            String subjectName = revocationValueData.getSigningCertificate().getSubjectX500Principal().getName();
            LOGGER.debug("Verifying usage of OCSP response signing certificate {}", subjectName);

            // The filter keeps the value only when the responder is neither the CA nor delegated,
            // and only then is the missing-EKU marker set.
            Optional.of(revocationValueData)
                    .filter(not(this::isDirectlyIssuedOrDelegated))
                    .ifPresent(x -> setMissingExtendedKeyUsageResult(validationResult));
        }
        return validationResult;
    }

    /**
     * This mutates the result passed in, adding the message code and forcing its major to
     * INDETERMINATE.
     */
    private void setMissingExtendedKeyUsageResult(ValidationResult validationResult) {
        ValidationMessageCode code = SVPFactory.createMessageCode("revocation_values_signer_certificate_ext_key_usage");
        validationResult.getMessages().add(code);
        validationResult.setMajor(MajorTotalResult.INDETERMINATE);
    }

    /**
     * One matching flag is enough. TIMESTAMP accepts digital signature or non-repudiation; a
     * certificate without key usage extension is accepted by its extended key usage timeStamping. An
     * unknown type leaves the list empty, so anyMatch is false and the result is x509_key_usage
     * INDETERMINATE.
     */
    private ValidationResult checkKeyUsage(X509CertificateImpl signingCertificate, SignedObjectType type) {

        // Es können mehrere Flags gleichzeitig gesetzt sein.
        // Es ist nur notwendig, dass eine Flag vorhanden ist.
        List<KeyUsage> usages = new ArrayList<>();
        switch (type) {
            case CERTIFICATE:
            case ATTRIBUTE_CERTIFICATE:
                usages.add(KeyUsage.KEY_CERT_SIGN);
                break;
            case OCSP:
                usages.add(KeyUsage.NON_REPUDIATION);
                usages.add(KeyUsage.DIGITAL_SIGNATURE);
                break;
            case CRL:
                usages.add(KeyUsage.CRL_SIGN);
                break;
            case TIMESTAMP:
                // The shortcut applies only when the key usage extension is absent altogether. A
                // certificate that has a key usage extension still needs digital signature or
                // non-repudiation, even if it carries timeStamping.
                if (signingCertificate.getKeyUsage() == null && hasTimeStampingExtendedKeyUsage(signingCertificate)) {
                    return SVPFactory.createResultOk();
                }
                usages.add(KeyUsage.DIGITAL_SIGNATURE);
                usages.add(KeyUsage.NON_REPUDIATION);
                break;
            case DATA:
                usages.add(KeyUsage.DIGITAL_SIGNATURE);
                usages.add(KeyUsage.NON_REPUDIATION);
                break;
            default:
                LOGGER.warn("Unsupported signed object type!");
                break;
        }

        // Prüfe nun, ob die entsprechende KeyUsage im Signer Zertifikat für den jeweiligen Signaturtyp vorhanden ist.
        // Falls nicht, so gebe einen Fehler zurück.
        if (usages.stream().anyMatch(signingCertificate::isUsableFor)) {
            return SVPFactory.createResultOk();
        }

        /** CSLValidationMessage
         * $MSG$ x509_key_usage
         * $DE_MSG$ Die Verwendung des Schlüssels stimmt nicht mit der Key-Usage-Extension des Zertifikates überein.
         * $EN_MSG$ The used key of the signing certificate does not correspond to its key usage.
         * $TYPE$ N
         */
        return SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC, "x509_key_usage");
    }

    /**
     * The extended key usage values are OID strings and are compared against the timeStamping OID.
     * A parsing error is logged and counts as absent, so the TIMESTAMP case falls back to the key
     * usage flags.
     */
    private boolean hasTimeStampingExtendedKeyUsage(X509CertificateImpl certificate) {
        try {
            List<String> extendedKeyUsage = certificate.getExtendedKeyUsage();
            return extendedKeyUsage != null && extendedKeyUsage.contains(KeyPurposeId.id_kp_timeStamping.getId());
        } catch (CertificateParsingException e) {
            LOGGER.error("", e);
            return false;
        }
    }

    /**
     * The same-CA test runs first; because of short-circuiting, the signer's extended key usage is
     * parsed only when the responder is not the CA.
     */
    private boolean isDirectlyIssuedOrDelegated(RevocationValueData revocationValueData) {
        return isIssuedBySameCA(revocationValueData) || hasOCSPSigningExtendedKeyUsage(revocationValueData);
    }

    private boolean hasOCSPSigningExtendedKeyUsage(RevocationValueData revocationValueData) {
        try {
            // Either anyExtendedKeyUsage or id-kp-OCSPSigning marks a delegated responder.
            Predicate<String> isExtendedKeyUsage = KeyPurposeId.anyExtendedKeyUsage.getId()::equals;
            Predicate<String> isOcspSigning = KeyPurposeId.id_kp_OCSPSigning.getId()::equals;

            // A certificate without the extension yields null, which is replaced by an empty list,
            // so the result is false rather than an exception.
            final boolean hasAnyExtendedOrOcspSigning = Optional.ofNullable(revocationValueData
                                                                                    .getSigningCertificate()
                                                                                    .getExtendedKeyUsage())
                                                                .orElseGet(Collections::emptyList)
                                                                .stream()
                                                                .anyMatch(isExtendedKeyUsage
                                                                                  .or(isOcspSigning));
            if (hasAnyExtendedOrOcspSigning) {
                LOGGER.debug("OCSP response signing is delegated to certificate {}",
                             Optional.of(revocationValueData)
                                     .map(BaseSignature::getSigningCertificate)
                                     .map(X509CertificateImpl::getSubjectX500Principal)
                                     .map(X500Principal::getName));
            }
            return hasAnyExtendedOrOcspSigning;
        } catch (CertificateParsingException e) {
            // A parse failure counts as not delegated, so the OCSP check then depends only on the
            // same-CA test.
            LOGGER.error("", e);
            return false;
        }
    }

    /**
     * This compares the issuer of the certificate whose status the response reports with the
     * subject of the response's signer. For example, if the checked certificate was issued by
     * CN=CA1 and the responder's subject is CN=CA1, the result is true.
     */
    private boolean isIssuedBySameCA(RevocationValueData revocationValueData) {
        X500Principal service = Optional.ofNullable(revocationValueData)
                                        .map(RevocationValueData::getValue)
                                        .map(RevocationValue::getCertificateToCheck)
                                        .map(CertificateBase::getIssuerX500Principal)
                                        .orElse(null);
        X500Principal signer = Optional.ofNullable(revocationValueData)
                                       .map(BaseSignature::getSigningCertificate)
                                       .map(X509CertificateImpl::getSubjectX500Principal)
                                       .orElse(null);

        // Any missing link in either Optional chain yields null, and a null on either side makes
        // the method return false.
        if (Objects.nonNull(service) && Objects.nonNull(signer) && signer.equals(service)) {
            LOGGER.debug("OCSP response is signed by CA certificate {}", service.getName());
            return true;
        }

        return false;
    }

    @Override
    public boolean isApplicable(Signature signature, SignatureValidationResult result,
                                SignatureValidationContext context) {

        boolean applicable = false;
        ValidatePolicy policy = context.getPolicy();

        KeyUsageCheckSettings keyUsageCheckSettings = policy.getKeyUsageCheckSettings();
        SignedObjectType type = signature.getType();
        // Each signed-object type reads its own policy switch. An unknown type keeps applicable
        // false, so the check is skipped and marked as not validated.
        switch (type) {
            case CERTIFICATE:
            case ATTRIBUTE_CERTIFICATE:
                // KeyUsage checks for CA certificates and attribute certificates
                applicable = keyUsageCheckSettings.isCheckCACertificateUsage();
                break;
            case OCSP:
            case CRL:
                // KeyUsage checks for OCSP responses and CRLs
                applicable = keyUsageCheckSettings.isCheckRevocationValueCertificateUsage();
                break;
            case TIMESTAMP:
                // KeyUsage checks for timestamps
                applicable = keyUsageCheckSettings.isCheckTSPCertificateUsage();
                break;
            case DATA:
                // KeyUsage checks for end-entity certificates
                applicable = keyUsageCheckSettings.isCheckEndEntityCertificateUsage();
                break;
            default:
                LOGGER.warn("Unsupported signed object type!");
                break;
        }

        // When the check does not apply, the result still receives an explicit NOT_VALIDATED entry
        // with the policy message code instead of staying empty.
        if (!applicable) {
            result.setSigningCertificateUsageCheck(SVPFactory.create(MajorTotalResult.NOT_VALIDATED, "not_validated_because_of_policy"));
        }

        return applicable;
    }

    /**
     * This wraps Predicate.negate so that the filter in checkExtendedKeyUsage can be written as
     * not(this::isDirectlyIssuedOrDelegated).
     */
    private static <T> Predicate<T> not(Predicate<T> t) {
        return t.negate();
    }
}
