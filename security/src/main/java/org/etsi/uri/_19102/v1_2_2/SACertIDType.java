package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for SACertIDType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SACertIDType", propOrder = {
    "x509IssuerSerial",
    "digestMethod",
    "digestValue"
})
public class SACertIDType {

    @XmlElement(name = "X509IssuerSerial")
    protected byte[] x509IssuerSerial;
    @XmlElement(name = "DigestMethod", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected org.w3._2000._09.xmldsig.DigestMethodType digestMethod;
    @XmlElement(name = "DigestValue", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected byte[] digestValue;

    /**
     * Gets the value of the x509IssuerSerial property.
     */
    public byte[] getX509IssuerSerial() {
        return x509IssuerSerial;
    }

    /**
     * Sets the value of the x509IssuerSerial property.
     */
    public void setX509IssuerSerial(byte[] value) {
        this.x509IssuerSerial = value;
    }

    /**
     * Gets the value of the digestMethod property.
     */
    public org.w3._2000._09.xmldsig.DigestMethodType getDigestMethod() {
        return digestMethod;
    }

    /**
     * Sets the value of the digestMethod property.
     */
    public void setDigestMethod(org.w3._2000._09.xmldsig.DigestMethodType value) {
        this.digestMethod = value;
    }

    /**
     * Gets the value of the digestValue property.
     */
    public byte[] getDigestValue() {
        return digestValue;
    }

    /**
     * Sets the value of the digestValue property.
     */
    public void setDigestValue(byte[] value) {
        this.digestValue = value;
    }

}
