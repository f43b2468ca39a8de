package de.drariren.csl.validation.quality2.impl;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.CertificateType;
import de.drariren.csl.uom.validate.Quality;
import de.drariren.csl.uom.validate.TLType;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.validate.svp.CertificateQualityResult;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validation.quality2.CertificateQualityProcessor;
import de.drariren.csl.validation.quality2.QualityContext;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class DefaultCertificateQualityProcessor implements CertificateQualityProcessor {
    
    private static final String CA_QC = "http://uri.etsi.org/TrstSvc/Svctype/CA/QC";
    
    private static final String NATIONAL_ROOT_CA_QC = "http://uri.etsi.org/TrstSvc/Svctype/NationalRootCA-QC";
    
    private static final String CA_PKC = "http://uri.etsi.org/TrstSvc/Svctype/CA/PKC";
    
    private static final String ROOT_CA_QC = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/RootCA-QC";
    
    private static final String FOR_E_SIGS = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForeSignatures";
    
    /**
     * Order matters here. The checks set quality and major, the assumed quality follows, then the
     * reset overrides both for a missing list, and the list source note is added last.
     */
    @Override
    public CertificateQualityResult process(QualityContext certificateQualityContext) {
        CertificateQualityResult certificateQuality = new CertificateQualityResult();
        certificateQuality.setTLType(certificateQualityContext.getTrustedListType());
        
        CertificateType certificateType = determineCertificateType(certificateQualityContext);
        certificateQuality.setCertificateType(certificateType);
        
        // Qualitäts-Einstufung
        try {
            // Each check either returns or throws. The first throw ends the chain, so the order
            // inside check() decides the rating.
            check(certificateQualityContext, certificateQuality);
        } catch (CertificateQualityCheckException e) {
            // Ergebnisse übernehmen
            certificateQuality.setQuality(e.getQuality());
            certificateQuality.setMajor(e.getMajor());
            List<String> messages = e.getMessages();
            if (messages != null) {
                List<ValidationMessageCode> messageCodes = messages.stream()
                        .map(SVPFactory::createMessageCode)
                        .collect(Collectors.toList());
                // Each message key becomes one code, and they are appended to the list returned by
                // getMessages(), so that list must be modifiable.
                certificateQuality.getMessages().addAll(messageCodes);
            }
        }
        
        // AssumedQuality anhand Diensttyp und Vertrauensliste
        setAssumedQuality(certificateQuality, certificateQualityContext);
        
        // Nachprüfungen
        resetQualityAndTypeIfRequired(certificateQuality, certificateQualityContext);
        
        // Hinweis zur Herkunft der Vertrauensliste
        setTLSourceMsg(certificateQuality, certificateQualityContext);
        return certificateQuality;
    }
    
    /**
     * && binds tighter than ||, so the CA/PKC condition applies only to official lists. Drariren
     * and custom lists give AC for any service type, and a null list type falls through to DC.
     */
    private void setAssumedQuality(CertificateQualityResult certificateQuality, QualityContext context) {
        if ((CA_QC.equals(context.getServiceTypeIdentifier()) || NATIONAL_ROOT_CA_QC.equals(context
                .getServiceTypeIdentifier()))
                && TLType.OFFICIAL.equals(context.getTrustedListType())) {
            certificateQuality.setAssumedQuality(Quality.QC);
        } else if (TLType.DRARIREN.equals(context.getTrustedListType()) || TLType.CUSTOM.equals(context.getTrustedListType())
                || CA_PKC.equals(context.getServiceTypeIdentifier())
                && TLType.OFFICIAL.equals(context.getTrustedListType())) {
            certificateQuality.setAssumedQuality(Quality.AC);
        } else {
            certificateQuality.setAssumedQuality(Quality.DC);
        }
        
    }
    
    /**
     * Runs after setAssumedQuality so that a missing list forces DC for both quality and assumed
     * quality. The type is recomputed in that case and overrides the INDETERMINATE set just
     * before.
     */
    private void resetQualityAndTypeIfRequired(CertificateQualityResult certificateQuality, QualityContext context) {
        // typ auf INDETERMINATE, wenn MajorTotalResult nicht erfolgreich
        if (!MajorTotalResult.TOTAL_PASSED.equals(certificateQuality.getMajor())) {
            certificateQuality.setCertificateType(CertificateType.INDETERMINATE);
        }
        // keine Vertrauensliste
        if (context.getTrustedListType() == null) {
            certificateQuality.setQuality(Quality.DC);
            certificateQuality.setAssumedQuality(Quality.DC);
            CertificateType certificateType = determineCertificateType(context);
            certificateQuality.setCertificateType(certificateType);
        }
    }
    
    /**
     * At most one source note is added. An official list whose service type is none of CA/QC,
     * NationalRootCA-QC or CA/PKC adds none, and a null list type gives the no-list note.
     */
    private void setTLSourceMsg(CertificateQualityResult certificateQuality, QualityContext context) {
        List<ValidationMessageCode> messages = certificateQuality.getMessages();
        TLType tlType = context.getTrustedListType();
        String serviceTypeIdentifier = context.getServiceTypeIdentifier();
        if (TLType.OFFICIAL.equals(tlType)) {
            if (CA_QC.equals(serviceTypeIdentifier) || NATIONAL_ROOT_CA_QC.equals(serviceTypeIdentifier)) {
                messages.add(SVPFactory.createMessageCode("quality_check_QES_AES_QC_EUMS_TL"));
            } else if (CA_PKC.equals(serviceTypeIdentifier)) {
                messages.add(SVPFactory.createMessageCode("quality_check_AES_EUMS_TL"));
            }
        } else if (TLType.DRARIREN.equals(tlType)) {
            messages.add(SVPFactory.createMessageCode("quality_check_AES_GOV_TL"));
        } else if (TLType.CUSTOM.equals(tlType)) {
            messages.add(SVPFactory.createMessageCode("quality_check_AES_CUSTOM_TL"));
        } else {
            messages.add(SVPFactory.createMessageCode("quality_check_DS_NO_TL"));
        }
    }
    
    
    /**
     * Certificates before eIDAS are always SIG. Otherwise a source decides only when it yields
     * exactly one type, and qualifiers are tried first. Example: qualifiers [A, B], QC statements
     * [A] and service information [C] give A. With no qualifiers, [C] would win.
     */
    private CertificateType determineCertificateType(QualityContext context) {
        if (context.isBeforeEidas()) {
            return CertificateType.SIG;
        }
        
        List<CertificateType> fromQualifiers = context.fromQualifiers();
        if (fromQualifiers.size() == 1) {
            return fromQualifiers.get(0);
        }
        
        List<CertificateType> fromQcStatements = context.fromQcStatements();
        List<CertificateType> fromAdditionalServiceInformations = context.fromAdditionalServiceInformations();
        
        if (fromQualifiers.isEmpty()) {
            if (fromAdditionalServiceInformations.size() == 1) {
                return fromAdditionalServiceInformations.get(0);
            }
            if (fromQcStatements.size() == 1) {
                return fromQcStatements.get(0);
            }
        } else {
            if (fromQcStatements.size() == 1) {
                return fromQcStatements.get(0);
            }
            if (fromAdditionalServiceInformations.size() == 1) {
                return fromAdditionalServiceInformations.get(0);
            }
        }
        return CertificateType.INDETERMINATE;
    }
    
    /**
     * Each step throws its final rating, so a later step only sees contexts the earlier ones let
     * through. Reaching the end means QC with TOTAL_PASSED.
     */
    private void check(QualityContext context, CertificateQualityResult result) throws CertificateQualityCheckException {
        
        checkTrustedListType(context);
        
        checkServiceType(context);
        
        checkServiceStatus(context);
        
        checkNotQualifiedPresent(context);
        
        checkMultipleQCForXPresent(context);
        
        checkNoneOfQCStatementAndQcComplianceAndQcpPresent(context);
        
        checkNoQCForXPresent(context);
        
        // CASE OK
        result.setQuality(Quality.QC);
        result.setMajor(MajorTotalResult.TOTAL_PASSED);
    }
    
    /**
     * Always throws when the list type is null or the list is Drariren or custom, so only
     * official lists reach the later checks. Without a list the rating is DC, with a warning when
     * a QC marker or QC statement is present.
     */
    private void checkTrustedListType(QualityContext context) throws CertificateQualityCheckException {
        // Case: 1- Wenn TrustList Dienste nicht vorhanden
        if (context.getTrustedListType() == null) {
            if (hasNeitherQcComplianceNorQCPorQCPPlus(context) && context.getQcStatements().isEmpty()) {
                throw new CertificateQualityCheckException(Quality.DC, MajorTotalResult.TOTAL_PASSED);
            } else {
                throw new CertificateQualityCheckException(Quality.DC, MajorTotalResult.TOTAL_PASSED, "quality_check_dc_warning");
            }
        }
        
        // Case: Trustlist values
        boolean isOverriden = context.getServiceTypeIdentifier() != null
                && context.getServiceTypeIdentifier().equals(CA_PKC)
                && !hasNeitherQcComplianceNorQCPorQCPPlus(context);
        
        // Case: 2.1: Nein bei EUMS Trust List
        if (context.isOfficialTL() && isOverriden) {
            // On an official list, a CA/PKC service overrides QC compliance or a QCP/QCP+ policy
            // in the certificate, and the result is AC.
            throw new CertificateQualityCheckException(Quality.AC, MajorTotalResult.TOTAL_PASSED, "quality_qc_overriden");
        }
        
        // Case: 2.2 und 2.3: AC bei Drariren- oder eigener Vertrauensliste
        if (context.isGovTL() || context.isCustomTL()) {
            if (isOverriden) {
                throw new CertificateQualityCheckException(Quality.AC, MajorTotalResult.TOTAL_PASSED, "quality_qc_overriden");
            } else {
                throw new CertificateQualityCheckException(Quality.AC, MajorTotalResult.TOTAL_PASSED);
            }
        }
    }
    
    private void checkServiceType(QualityContext context) throws CertificateQualityCheckException {
        // A missing or CA/PKC service type ends with AC. Any other non-null type, including
        // NationalRootCA-QC, passes on.
        if (context.getServiceTypeIdentifier() != null && !context.getServiceTypeIdentifier().equals(CA_PKC)) {
            return;
        }
        // Heuristic: Wird nach der vorherigen Überprüfung mit der EU TL verglichen
        //            und das Zertifikat nicht als QES eingestufte ist, dann AES.
        
        // Case: Service Type is PKC or missing
        throw new CertificateQualityCheckException(Quality.AC, MajorTotalResult.TOTAL_PASSED);
    }
    
    private void checkServiceStatus(QualityContext context) throws CertificateQualityCheckException {
        // Prüfe Service Status in TL - Heuristic : nur EU Liste
        if (!context.isOfficialTL() || !context.getServiceTypeIdentifier().equals(CA_QC)) {
            return;
        }
        
        // A withdrawn service, or one ceased or revoked before eIDAS, fails the result but keeps
        // QC as the quality.
        if (context.isWithdrawn() || context.beforeEidasAndStatusCeasedOrRevoked()) {
            throw new CertificateQualityCheckException(Quality.QC, MajorTotalResult.TOTAL_FAILED, "quality_check_tl_withdrawn");
        }
    }
    
    private void checkNotQualifiedPresent(QualityContext context) throws CertificateQualityCheckException {
        // Case: NotQualified qualifier present
        if (context.hasNotQualified()) {
            throw new CertificateQualityCheckException(certificateQuality(context), MajorTotalResult.TOTAL_FAILED, "quality_not_qualified_qualifier");
        }
    }
    
    private void checkMultipleQCForXPresent(QualityContext context) throws CertificateQualityCheckException {
        // Case: QC for legal person or multiple QC for X qualifiers
        if (context.hasQCForLegalPerson() || context.hasMultipleQCForX()) {
            // A legal-person qualifier before eIDAS, or several QC-for-X qualifiers, keeps QC with
            // INDETERMINATE. After eIDAS the legal-person qualifier fails the result.
            MajorTotalResult result = MajorTotalResult.INDETERMINATE;
            Quality quality = Quality.QC;
            // Case: QC for legal person for a certificate after the start of eIDAS
            if (!context.isBeforeEidas() && context.hasQCForLegalPerson()) {
                quality = certificateQuality(context);
                result = MajorTotalResult.TOTAL_FAILED;
            }
            throw new CertificateQualityCheckException(quality, result, "quality_check_contradicting_service_info_from_tl");
        }
    }
    
    /**
     * True only when there is no QC compliance and no QCP or QCP+ policy.
     */
    private boolean hasNeitherQcComplianceNorQCPorQCPPlus(QualityContext context) {
        return !context.hasQcCompliance() && context.hasNoQcpOrQcpPlusPolicy();
    }
    
    private void checkNoneOfQCStatementAndQcComplianceAndQcpPresent(QualityContext context) throws CertificateQualityCheckException {
        // Case: Missing QCStatement and neither QCCOMPLIANCE nor QCPLUS nor QCP
        if (!context.hasQCStatement() && hasNeitherQcComplianceNorQCPorQCPPlus(context)) {
            // Without a QC statement and without any QC marker, the quality cannot be determined.
            throw new CertificateQualityCheckException(Quality.INDETERMINATE, MajorTotalResult.TOTAL_FAILED, "quality_check_missing_qualified");
        }
    }
    
    private void checkNoQCForXPresent(QualityContext context) throws CertificateQualityCheckException {
        // With a QC-for-X qualifier present this check passes. A QC type count that matches none
        // of the three branches also passes.
        if (!context.hasQCForX()) {
            // Case: weder QC für Person, Zertifikat, Seal ist vorhanden
            if (context.hasMultipleQcTypes()) {
                processMultiQcTypes(context);
            } else if (!context.hasQcType()) {
                processNoQcType(context);
            } else if (context.hasOneQcType()) {
                // Case: Only one QC type in the certificate
                processOneQcType(context);
            }
        }
    }
    
    /**
     * QC for a missing or CA/QC service type, AC for any other. For example, NationalRootCA-QC
     * yields AC.
     */
    private static Quality certificateQuality(QualityContext context) {
        String suffix = "AC";
        if ((context.getServiceTypeIdentifier() == null) || context.getServiceTypeIdentifier().equals(CA_QC)) {
            suffix = "QC";
        }
        return Quality.valueOf(suffix);
    }
    
    private void processNoQcType(QualityContext c) throws CertificateQualityCheckException {
        // RootCA-QC entries are dropped before the service information entries are counted.
        List<String> reducedList = c.getAdditionalServiceInformations()
                .stream()
                .filter(x -> !ROOT_CA_QC.equals(x))
                .collect(Collectors.toList());
        // After eIDAS, an empty reduced list passes only when service information and a QC
        // statement are both present, e.g. service information holding only RootCA-QC.
        if (c.isBeforeEidas()) {
            // Before eIDAS, only an empty list or exactly ForeSignatures is consistent.
            if (!reducedList.equals(Collections.singletonList(FOR_E_SIGS)) && !reducedList.isEmpty()) {
                throw new CertificateQualityCheckException(certificateQuality(c), MajorTotalResult.INDETERMINATE, "quality_check_inconsistencies_before_eidas");
            }
        } else if (reducedList.size() == 1) {
            // Case: One certificate type in additional service informations
            return;
        } else if (reducedList.size() > 1) {
            // Case: Multiple service information extensions with QC for X AND not empty
            throw new CertificateQualityCheckException(certificateQuality(c), MajorTotalResult.TOTAL_FAILED, "quality_check_multiple_cert_type");
        } else if (!c.hasAdditionalServiceInformation() || !c.hasQCStatement()) {
            // Case: Neither service extension is present nor qcstatement
            throw new CertificateQualityCheckException(certificateQuality(c), MajorTotalResult.TOTAL_FAILED, "quality_check_missing_cert_type_after_eidas_start");
        }
    }
    
    /**
     * One QC type passes when there is no service information or it shares a type with the QC
     * statements.
     */
    private void processOneQcType(QualityContext context) throws CertificateQualityCheckException {
        // Case: Service Info extensions and QC for X don't match
        if (context.hasAdditionalServiceInformation() && !isQcTypeInASIList(context)) {
            throw new CertificateQualityCheckException(certificateQuality(context), MajorTotalResult.TOTAL_FAILED,
                    "quality_check_qctype_asi_mismatch");
        }
    }
    
    private void processMultiQcTypes(QualityContext context) throws CertificateQualityCheckException {
        // Always throws, so several QC types never reach QC with TOTAL_PASSED. Overlap with
        // service information gives INDETERMINATE, and no overlap fails with the service-based
        // quality.
        Quality quality = Quality.INDETERMINATE;
        String validationMessage = "quality_check_contradicting_service_info_from_cert_overlap_cert_type_asi";
        MajorTotalResult major = MajorTotalResult.INDETERMINATE;
        
        if (!isQcTypeInASIList(context)) {
            // Case: Multiple QC for X statements AND ETSI service type extension has no defined mapping
            quality = certificateQuality(context);
            major = MajorTotalResult.TOTAL_FAILED;
            validationMessage = "quality_check_contradicting_service_info_from_cert_no_overlap_cert_type_asi";
        }
        // Case: Multiple QC for X statements AND matching ETSI service type extensions
        throw new CertificateQualityCheckException(quality, major, validationMessage);
    }
    
    /**
     * Prüft, ob ein ASI Wert mit einem qcStatement Wert übereinstimmt.
     * @param context Qualitätskontext
     * @return true, wenn mindestens ein Zertifikatstyp in beiden Listen vorkommt
     */
    private boolean isQcTypeInASIList(QualityContext context) {
        List<CertificateType> fromQcStatements = context.fromQcStatements();
        List<CertificateType> fromAdditionalServiceInformations = context.fromAdditionalServiceInformations();
        // retainAll needs a modifiable list from fromQcStatements(). It removes from that list
        // every type missing from the service information types.
        fromQcStatements.retainAll(fromAdditionalServiceInformations);
        return !fromQcStatements.isEmpty();
    }
    
    
    /**
     * Erzeugt eine DefaultCertificateQualityProcessor
     * @return Default Instanz
     */
    public static DefaultCertificateQualityProcessor newInstance() {
        return new DefaultCertificateQualityProcessor();
    }
}
