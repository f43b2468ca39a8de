package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for ValidationReportDataType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidationReportDataType", propOrder = {
    "trustAnchor",
    "certificateChain",
    "revocationStatusInformation",
    "cryptoInformation",
    "additionalValidationReportData"
})
public class ValidationReportDataType {

    @XmlElement(name = "TrustAnchor")
    protected VOReferenceType trustAnchor;
    @XmlElement(name = "CertificateChain")
    protected CertificateChainType certificateChain;
    @XmlElement(name = "RevocationStatusInformation")
    protected RevocationStatusInformationType revocationStatusInformation;
    @XmlElement(name = "CryptoInformation")
    protected CryptoInformationType cryptoInformation;
    @XmlElement(name = "AdditionalValidationReportData")
    protected AdditionalValidationReportDataType additionalValidationReportData;

    /**
     * Gets the value of the trustAnchor property.
     */
    public VOReferenceType getTrustAnchor() {
        return trustAnchor;
    }

    /**
     * Sets the value of the trustAnchor property.
     */
    public void setTrustAnchor(VOReferenceType value) {
        this.trustAnchor = value;
    }

    /**
     * Gets the value of the certificateChain property.
     */
    public CertificateChainType getCertificateChain() {
        return certificateChain;
    }

    /**
     * Sets the value of the certificateChain property.
     */
    public void setCertificateChain(CertificateChainType value) {
        this.certificateChain = value;
    }

    /**
     * Sets the value of the revocationStatusInformation property.
     */
    public void setRevocationStatusInformation(RevocationStatusInformationType value) {
        this.revocationStatusInformation = value;
    }

    /**
     * Gets the value of the cryptoInformation property.
     */
    public CryptoInformationType getCryptoInformation() {
        return cryptoInformation;
    }

    /**
     * Sets the value of the cryptoInformation property.
     */
    public void setCryptoInformation(CryptoInformationType value) {
        this.cryptoInformation = value;
    }

    /**
     * Sets the value of the additionalValidationReportData property.
     */
    public void setAdditionalValidationReportData(AdditionalValidationReportDataType value) {
        this.additionalValidationReportData = value;
    }

}
