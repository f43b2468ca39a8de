/*
 * Holds one certificate reference for JAXB with field access: a required CertDigest element, an
 * optional IssuerSerialV2 element and an optional URI attribute. The elements are written in
 * propOrder order, digest first.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the CertIDTypeV2 complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertIDTypeV2", propOrder = {"certDigest", "issuerSerialV2"})
public class CertIDTypeV2 {

    // Marked required for the schema. A null value here leaves the element out of the output.
    @XmlElement(name = "CertDigest", required = true)
    protected DigestAlgAndValueType certDigest;
    // Held as raw bytes, which JAXB writes as base64 text by default.
    @XmlElement(name = "IssuerSerialV2")
    protected byte[] issuerSerialV2;
    @XmlAttribute(name = "URI")
    protected String uri;

    public DigestAlgAndValueType getCertDigest() {
        return certDigest;
    }

    public void setCertDigest(DigestAlgAndValueType value) {
        this.certDigest = value;
    }

    public byte[] getIssuerSerialV2() {
        return issuerSerialV2;
    }

    public String getURI() {
        return uri;
    }

    public void setURI(String value) {
        this.uri = value;
    }

}
