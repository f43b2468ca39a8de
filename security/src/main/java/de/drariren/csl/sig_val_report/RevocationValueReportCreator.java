/*
 * Turns one revocation value into an ETSI validation object. The object embeds the OCSP response
 * or CRL as base64 and carries a report of its own. The SHA-256 of the encoded bytes is registered
 * in the shared ReportCreationContext, so other reports can refer to this object. The object
 * factory, the result, the consumer and the section builders come from the base class.
 */
package de.drariren.csl.sig_val_report;

import de.drariren.csl.uom.validate.RevocationValueValidationResult;
import de.drariren.csl.uom.validate.ValidatePolicy;

import java.io.IOException;
import java.security.cert.CRLException;
import java.security.cert.X509CRL;
import java.util.Date;
import java.util.function.Consumer;

import org.bouncycastle.cert.ocsp.OCSPResp;
import org.etsi.uri._19102.v1_2_2.SignatureValidationReportType;
import org.etsi.uri._19102.v1_2_2.VOReferenceType;
import org.etsi.uri._19102.v1_2_2.ValidationObjectRepresentationType;
import org.etsi.uri._19102.v1_2_2.ValidationObjectType;
import org.etsi.uri._19102.v1_2_2.ValidationReportDataType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates a SVR from a revocation value, which is either an OCSP response or a CRL.
 */
public class RevocationValueReportCreator extends BaseSignatureValidationReportCreator<RevocationValueValidationResult> {
    private static final Logger LOGGER = LoggerFactory.getLogger(RevocationValueReportCreator.class);

    public RevocationValueReportCreator(RevocationValueValidationResult signatureValidationResult, Date validationDate,
                                        Consumer<ValidationObjectType> validationObjectConsumer,
                                        ValidatePolicy policy, ReportCreationContext reportContext)
    {
        super(signatureValidationResult, validationDate, validationObjectConsumer, policy, reportContext);
    }

    /**
     * The object is handed to the consumer before its content is set, so the consumer receives the
     * same instance that is filled in afterwards.
     */
    public ValidationObjectType createSigningCertificateValidationObjectType()
    {
        ValidationObjectType vot = etsiSvrObjectFactory.createValidationObjectType();
        String id = ReportUtil.createId();
        vot.setId(id);
        this.validationObjectConsumer.accept(vot);

        ValidationObjectRepresentationType vor = etsiSvrObjectFactory.createValidationObjectRepresentationType();

        OCSPResp ocsp = signatureValidationResult.getOcsp();
        X509CRL crl = signatureValidationResult.getCrl();
        // One reference instance is built here and registered under the hash.
        VOReferenceType revocationValueVORef = ReportUtil.createVOReference(vot);
        // If both values are present, only the OCSP response is used. If neither is present, the
        // object gets no type and no representation but still gets a report.
        if (ocsp != null) {
            vot.setObjectType("urn:etsi:019102:validationObject:OCSPResponse");
            // If encoding fails, only a warning is logged: the type stays set, but the object has
            // no representation and no hash is registered.
            try {
                byte[] ocspResponseBytes = ocsp.getEncoded();
                vor.setBase64(ocspResponseBytes);
                vot.setValidationObjectRepresentation(vor);
                String ocspHash = ReportUtil.calculateSHA256(ocspResponseBytes);
                reportContext.addOCSPReference(ocspHash, revocationValueVORef);
            } catch (IOException e) {
                LOGGER.warn("Can't encode ocsp", e);
            }
        } else if (crl != null) {
            vot.setObjectType("urn:etsi:019102:validationObject:CRL");
            try {
                byte[] crlBytes = crl.getEncoded();
                vor.setBase64(crlBytes);
                vot.setValidationObjectRepresentation(vor);
                String crlHash = ReportUtil.calculateSHA256(crlBytes);
                reportContext.addCRLReference(crlHash, revocationValueVORef);
            } catch (CRLException e) {
                LOGGER.warn("Can't encode crl", e);
            }
        }

        // The report is built after the revocation data is in place.
        vot.setValidationReport(createReport());

        // Links each crypto information entry of the embedded report back to this validation
        // object.
        ReportUtil.extendWithValidationObjectId(vot);

        return vot;
    }

    /**
     * Has no signature identifier section, only the status, the constraints evaluation and the
     * time info.
     */
    private SignatureValidationReportType createReport()
    {
        SignatureValidationReportType result = etsiSvrObjectFactory.createSignatureValidationReportType();
        result.setSignatureValidationStatus(createValidationStatus(false));
        result.setValidationConstraintsEvaluationReport(createValidationConstraintsEvaluationReport());
        result.setValidationTimeInfo(createValidationTimeInfo());
        return result;
    }

    /**
     * Supplies the crypto information that ReportUtil.extendWithValidationObjectId later links to
     * the validation object.
     */
    @Override
    protected ValidationReportDataType createValidationReportData()
    {
        ValidationReportDataType result = etsiSvrObjectFactory.createValidationReportDataType();
        result.setCryptoInformation(createCryptoInformation());
        result.setCertificateChain(createCertificateChain());
        result.setTrustAnchor(createTrustAnchor());
        return result;
    }
}
