/*
 * Identifies one certificate for XAdES by its digest and its issuer and serial number, with an
 * optional URI attribute. Per propOrder, CertDigest is marshalled before IssuerSerial. The getters
 * and setters store and return the references as given, with no copying or checks.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the CertIDType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertIDType", propOrder = {"certDigest", "issuerSerial"})
public class CertIDType {

    @XmlElement(name = "CertDigest", required = true)
    protected DigestAlgAndValueType certDigest;
    // This type is fully qualified because the XML-DSig type lives in another package. Required
    // holds only for the schema; the setter still accepts null.
    @XmlElement(name = "IssuerSerial", required = true)
    protected org.w3._2000._09.xmldsig.X509IssuerSerialType issuerSerial;
    @XmlAttribute(name = "URI")
    protected String uri;

    public DigestAlgAndValueType getCertDigest() {
        return certDigest;
    }

    public void setCertDigest(DigestAlgAndValueType value) {
        this.certDigest = value;
    }

    public org.w3._2000._09.xmldsig.X509IssuerSerialType getIssuerSerial() {
        return issuerSerial;
    }

    public void setIssuerSerial(org.w3._2000._09.xmldsig.X509IssuerSerialType value) {
        this.issuerSerial = value;
    }

    public String getURI() {
        return uri;
    }

    public void setURI(String value) {
        this.uri = value;
    }

}
