package org.etsi.uri._119612._02231.v2_;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for DigitalIdentityType complex type of the schema of namespace <code>http://uri.etsi.org/02231/v2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DigitalIdentityType", propOrder = {
    "x509Certificate",
    "x509SubjectName",
    "keyValue",
    "x509SKI"
})
public class DigitalIdentityType {

    @XmlElement(name = "X509Certificate")
    protected byte[] x509Certificate;
    @XmlElement(name = "X509SubjectName")
    protected String x509SubjectName;
    @XmlElement(name = "KeyValue", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected org.w3._2000._09.xmldsig.KeyValueType keyValue;
    @XmlElement(name = "X509SKI")
    protected byte[] x509SKI;

    /**
     * Gets the value of the x509Certificate property.
     */
    public byte[] getX509Certificate() {
        return x509Certificate;
    }

    /**
     * Gets the value of the x509SubjectName property.
     */
    public String getX509SubjectName() {
        return x509SubjectName;
    }

    /**
     * Sets the value of the x509SubjectName property.
     */
    public void setX509SubjectName(String value) {
        this.x509SubjectName = value;
    }

    /**
     * Gets the value of the keyValue property.
     */
    public org.w3._2000._09.xmldsig.KeyValueType getKeyValue() {
        return keyValue;
    }

    /**
     * Gets the value of the x509SKI property.
     */
    public byte[] getX509SKI() {
        return x509SKI;
    }

}
