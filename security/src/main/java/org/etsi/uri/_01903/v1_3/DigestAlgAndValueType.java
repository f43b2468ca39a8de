/*
 * Pairs a digest algorithm with the digest bytes it produced, both as required elements in the
 * XML-DSig namespace. It is reused both for certificate digests in CertIDTypeV2 and for the policy
 * hash in SignaturePolicyIdType.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the DigestAlgAndValueType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DigestAlgAndValueType", propOrder = {"digestMethod", "digestValue"})
public class DigestAlgAndValueType {

    // Named in the XML-DSig namespace to match the standard DigestMethod element.
    @XmlElement(name = "DigestMethod", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected org.w3._2000._09.xmldsig.DigestMethodType digestMethod;
    // Holds raw digest bytes. JAXB writes a byte array as base64 text, so callers set the decoded
    // value, not base64.
    @XmlElement(name = "DigestValue", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected byte[] digestValue;

    public org.w3._2000._09.xmldsig.DigestMethodType getDigestMethod() {
        return digestMethod;
    }

    public void setDigestMethod(org.w3._2000._09.xmldsig.DigestMethodType value) {
        this.digestMethod = value;
    }

    public byte[] getDigestValue() {
        return digestValue;
    }

    public void setDigestValue(byte[] value) {
        this.digestValue = value;
    }

}
