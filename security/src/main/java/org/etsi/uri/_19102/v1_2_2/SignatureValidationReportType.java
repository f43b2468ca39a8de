package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for SignatureValidationReportType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureValidationReportType", propOrder = {
    "signatureIdentifier",
    "validationConstraintsEvaluationReport",
    "validationTimeInfo",
    "signersDocument",
    "signatureAttributes",
    "signerInformation",
    "signatureQuality",
    "signatureValidationProcess",
    "signatureValidationStatus"
})
public class SignatureValidationReportType {

    @XmlElement(name = "SignatureIdentifier")
    protected SignatureIdentifierType signatureIdentifier;
    @XmlElement(name = "ValidationConstraintsEvaluationReport")
    protected ValidationConstraintsEvaluationReportType validationConstraintsEvaluationReport;
    @XmlElement(name = "ValidationTimeInfo")
    protected ValidationTimeInfoType validationTimeInfo;
    @XmlElement(name = "SignersDocument")
    protected SignersDocumentType signersDocument;
    @XmlElement(name = "SignatureAttributes")
    protected SignatureAttributesType signatureAttributes;
    @XmlElement(name = "SignerInformation")
    protected SignerInformationType signerInformation;
    @XmlElement(name = "SignatureQuality")
    protected SignatureQualityType signatureQuality;
    @XmlElement(name = "SignatureValidationProcess")
    protected SignatureValidationProcessType signatureValidationProcess;
    @XmlElement(name = "SignatureValidationStatus", required = true)
    protected ValidationStatusType signatureValidationStatus;

    /**
     * Gets the value of the signatureIdentifier property.
     */
    public SignatureIdentifierType getSignatureIdentifier() {
        return signatureIdentifier;
    }

    /**
     * Sets the value of the signatureIdentifier property.
     */
    public void setSignatureIdentifier(SignatureIdentifierType value) {
        this.signatureIdentifier = value;
    }

    /**
     * Sets the value of the validationConstraintsEvaluationReport property.
     */
    public void setValidationConstraintsEvaluationReport(ValidationConstraintsEvaluationReportType value) {
        this.validationConstraintsEvaluationReport = value;
    }

    /**
     * Sets the value of the validationTimeInfo property.
     */
    public void setValidationTimeInfo(ValidationTimeInfoType value) {
        this.validationTimeInfo = value;
    }

    /**
     * Sets the value of the signersDocument property.
     */
    public void setSignersDocument(SignersDocumentType value) {
        this.signersDocument = value;
    }

    /**
     * Gets the value of the signatureAttributes property.
     */
    public SignatureAttributesType getSignatureAttributes() {
        return signatureAttributes;
    }

    /**
     * Sets the value of the signatureAttributes property.
     */
    public void setSignatureAttributes(SignatureAttributesType value) {
        this.signatureAttributes = value;
    }

    /**
     * Sets the value of the signerInformation property.
     */
    public void setSignerInformation(SignerInformationType value) {
        this.signerInformation = value;
    }

    /**
     * Sets the value of the signatureQuality property.
     */
    public void setSignatureQuality(SignatureQualityType value) {
        this.signatureQuality = value;
    }

    /**
     * Sets the value of the signatureValidationProcess property.
     */
    public void setSignatureValidationProcess(SignatureValidationProcessType value) {
        this.signatureValidationProcess = value;
    }

    /**
     * Gets the value of the signatureValidationStatus property.
     */
    public ValidationStatusType getSignatureValidationStatus() {
        return signatureValidationStatus;
    }

    /**
     * Sets the value of the signatureValidationStatus property.
     */
    public void setSignatureValidationStatus(ValidationStatusType value) {
        this.signatureValidationStatus = value;
    }

}
