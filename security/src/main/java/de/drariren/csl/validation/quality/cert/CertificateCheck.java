/*
 * Decides a certificate's quality and type from a CertificateQualityContext.
 * determineCertificateQuality runs a fixed chain of checks, and each failing check throws a
 * CertificateQualityCheckException holding the resulting quality and a message key. The first
 * failure therefore decides the outcome, and a chain that passes yields QC.
 * determineCertificateType does not use that chain: it picks one type from the types the context
 * derives from qualifiers, QC statements and additional service information (ASI), and falls back
 * to SIG.
 */
package de.drariren.csl.validation.quality.cert;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validation.quality.cert.model.constant.tl.AdditionalServiceInformation;
import de.drariren.csl.validation.quality.cert.model.constant.tl.ServiceTypeIdentifier;
import de.drariren.csl.validation.quality.cert.model.quality.CertificateQuality;
import de.drariren.csl.validation.quality.cert.model.quality.CertificateQualityResult;
import de.drariren.csl.validation.quality.cert.model.type.CertificateType;
import de.drariren.csl.validation.quality.cert.model.type.CertificateTypeResult;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificateCheck {

    private static final Logger LOG = LoggerFactory.getLogger(CertificateCheck.class);

    private CertificateCheck() {
    }

    /**
     * Before eIDAS the type is always SIG; otherwise a single qualifier type wins. With no
     * qualifier types, a single ASI type beats a single QC statement type; with two or more
     * qualifier types, the QC statement type is tried first. Example: no qualifier types, ASI
     * types [X] and QC statement types [Y] give X. Any mix where no checked list has exactly one
     * entry falls back to SIG.
     */
    public static CertificateTypeResult determineCertificateType(CertificateQualityContext context) {
        if (context.isBeforeEidas()) {
            return new CertificateTypeResult(CertificateType.SIG, null);
        }

        List<CertificateType> typesFromQualifiers = context.fromQualifiers();
        if (typesFromQualifiers.size() == 1) {
            return new CertificateTypeResult(typesFromQualifiers.get(0), null);
        }

        List<CertificateType> typesFromQcStatements = context.fromQcStatements();
        List<CertificateType> typesFromAdditionalServiceInformations = context.fromAdditionalServiceInformations();

        if (typesFromQualifiers.isEmpty()) {
            if (typesFromAdditionalServiceInformations.size() == 1) {
                return new CertificateTypeResult(typesFromAdditionalServiceInformations.get(0), null);
            }
            if (typesFromQcStatements.size() == 1) {
                return new CertificateTypeResult(typesFromQcStatements.get(0), null);
            }
        }
        else {
            // Now 'qualfiers' and QCStatements and ASIs may be present.  QCStatements or ASIs take precedence.

            if (typesFromQcStatements.size() == 1) {
                return new CertificateTypeResult(typesFromQcStatements.get(0), null);
            }
            if (typesFromAdditionalServiceInformations.size() == 1) {
                return new CertificateTypeResult(typesFromAdditionalServiceInformations.get(0), null);
            }
        }

        return new CertificateTypeResult(CertificateType.SIG, null);
    }

    /**
     * SVPFactory turns the exception's message key into a ValidationMessageCode; a passing chain
     * returns QC with no message code.
     */
    public static CertificateQualityResult determineCertificateQuality(CertificateQualityContext context) {

        try {
            CertificateCheck.check(context);
            LOG.debug("Certificate quality: {}", CertificateQuality.QC);
            return new CertificateQualityResult(CertificateQuality.QC, null);
        }
        catch (CertificateQualityCheckException e) {
            ValidationMessageCode messageCode = SVPFactory.createMessageCode(e.getMessage());
            LOG.debug("Certificate quality: {} {}", e.getQuality(), messageCode);
            return new CertificateQualityResult(e.getQuality(), messageCode);
        }
    }

    /**
     * Order matters because the first check that throws decides the quality. For example, a
     * government or custom trusted list yields AC before the service type is looked at, and the
     * last check runs only after every earlier one has passed.
     */
    private static void check(CertificateQualityContext context) throws CertificateQualityCheckException {
        checkTrustedListType(context);
        checkServiceType(context);
        checkNotQualifiedPresent(context);
        checkNoneOfQCStatementAndQcComplianceAndQcpPresent(context);
        checkMultipleQCForXPresent(context);
        checkNoQCForXPresent(context);
    }

    /**
     * Applies only when the context reports no QCForX. Multiple QC types always throw via
     * processMultiQcTypes, so processNoQcType runs only when hasMultipleQcTypes is false.
     */
    private static void checkNoQCForXPresent(CertificateQualityContext context) throws CertificateQualityCheckException {
        if (!context.hasQCForX()) {
            if (context.hasMultipleQcTypes()) {
                processMultiQcTypes(context);
            }

            if (!context.hasQcType()) {
                processNoQcType(context);
            }
        }
    }

    private static void checkMultipleQCForXPresent(CertificateQualityContext context)
                                                                                      throws CertificateQualityCheckException {
        // Multiple QCForX always fail. The quality stays INDETERMINATE unless the certificate is
        // after eIDAS and has QCForLegalPerson; in that case it becomes NO_QC or NO_AC.
        if (context.hasMultipleQCForX()) {
            CertificateQuality certificateQuality = CertificateQuality.INDETERMINATE;

            if (!context.isBeforeEidas() && context.hasQCForLegalPerson()) {
                certificateQuality = CertificateCheck.certificateQuality(false, context);
            }
            throw new CertificateQualityCheckException(certificateQuality,
                                                       "quality_check_contradicting_service_info_from_cert_overlap_cert_type_asi");
        }
    }

    private static void checkNoneOfQCStatementAndQcComplianceAndQcpPresent(CertificateQualityContext context)
                                                                                                             throws CertificateQualityCheckException {
        // Fails only when no QC statement, no QcCompliance and no QCP or QCP+ policy are present.
        if (!context.hasQCStatement() && !context.hasQcCompliance() && context.hasNoQcpOrQcpPlusPolicy()) {
            throw new CertificateQualityCheckException(CertificateCheck.certificateQuality(false, context),
                                                       "quality_check_missing_qualified");
        }
    }

    private static void checkNotQualifiedPresent(CertificateQualityContext context)
                                                                                    throws CertificateQualityCheckException {
        if (context.hasNotQualified()) {
            throw new CertificateQualityCheckException(CertificateCheck.certificateQuality(false, context),
                                                       "quality_not_qualified_qualifier");
        }
    }

    private static void checkServiceType(CertificateQualityContext context) throws CertificateQualityCheckException {
        // A CA_PKC service type yields AC, whatever the later checks would find.
        if (context.getServiceTypeIdentifier() == ServiceTypeIdentifier.CA_PKC) {
            throw new CertificateQualityCheckException(CertificateQuality.AC, "quality_illegal_qualifying_extensions_qc");
        }
    }

    private static void checkTrustedListType(CertificateQualityContext context) throws CertificateQualityCheckException {
        if (context.isGovTL() || context.isCustomTL()) {
            throw new CertificateQualityCheckException(CertificateQuality.AC, "quality_check_AES_CUSTOM_TL");
        }
    }

    /**
     * valid=false with a CA_QC service gives NO_QC, and with any other service type gives NO_AC;
     * valid=true would give QC or AC. Every call in this class passes false.
     */
    private static CertificateQuality certificateQuality(boolean valid, CertificateQualityContext context) {
        String prefix = valid ? "" : "NO_";
        String suffix = context.getServiceTypeIdentifier() == ServiceTypeIdentifier.CA_QC ? "QC" : "AC";
        return CertificateQuality.valueOf(prefix + suffix);
    }

    /**
     * Returns without effect when the required evidence is present; otherwise it throws NO_QC or
     * NO_AC with the missing-type key, in both periods.
     */
    private static void processNoQcType(CertificateQualityContext c) throws CertificateQualityCheckException {
        // Before eIDAS a QC statement or the ForeSignatures ASI is sufficient
        if (c.isBeforeEidas()) {
            if (c.hasQCStatement() ||
                    c.getAdditionalServiceInformations().contains(AdditionalServiceInformation.ForeSignatures)) {
                return;
            }
        }
        else {
            // After eIDAS start an ASI and a QC statement must both be present
            if (c.hasAdditionalServiceInformation() && c.hasQCStatement()) {
                return;
            }
        }
        throw new CertificateQualityCheckException(CertificateCheck.certificateQuality(false, c),
                                                   "quality_check_missing_cert_type_after_eidas_start");
    }

    private static void processMultiQcTypes(CertificateQualityContext c) throws CertificateQualityCheckException {
        List<CertificateType> qcStmTypes = c.fromQcStatements();
        List<CertificateType> asiTypes = c.fromAdditionalServiceInformations();
        // retainAll cuts the returned QC statement list down to the types also found in the ASIs,
        // so the list now holds their intersection.
        qcStmTypes.retainAll(asiTypes);
        CertificateQuality certificateQuality = CertificateQuality.INDETERMINATE;
        String validationMessage = "quality_check_contradicting_service_info_from_cert_overlap_cert_type_asi";

        if (qcStmTypes.isEmpty()) {
            // QCStm and ASI sets are disjoint and multiQCTypes is present -> error
            certificateQuality = CertificateCheck.certificateQuality(false, c);
            validationMessage = "quality_check_contradicting_service_info_from_cert_no_overlap_cert_type_asi";
        }

        // Always throws. Overlapping sets give INDETERMINATE with the overlap key; disjoint sets
        // give NO_QC or NO_AC with the no-overlap key. Example: QC statement types [SIG] and ASI
        // types [SIG] overlap, so the result is INDETERMINATE.
        throw new CertificateQualityCheckException(certificateQuality, validationMessage);
    }
}
