package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;


/**
 * <p>Java class for SignatureIdentifierType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureIdentifierType", propOrder = {
    "digestAlgAndValue",
    "signatureValue",
    "hashOnly",
    "docHashOnly"
})
public class SignatureIdentifierType {

    @XmlElement(name = "DigestAlgAndValue")
    protected org.etsi.uri._01903.v1_3.DigestAlgAndValueType digestAlgAndValue;
    @XmlElement(name = "SignatureValue", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected org.w3._2000._09.xmldsig.SignatureValueType signatureValue;
    @XmlElement(name = "HashOnly", required = true)
    protected boolean hashOnly;
    @XmlElement(name = "DocHashOnly", required = true)
    protected boolean docHashOnly;
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    /**
     * Gets the value of the digestAlgAndValue property.
     */
    public org.etsi.uri._01903.v1_3.DigestAlgAndValueType getDigestAlgAndValue() {
        return digestAlgAndValue;
    }

    /**
     * Sets the value of the digestAlgAndValue property.
     */
    public void setDigestAlgAndValue(org.etsi.uri._01903.v1_3.DigestAlgAndValueType value) {
        this.digestAlgAndValue = value;
    }

    /**
     * Gets the value of the signatureValue property.
     */
    public org.w3._2000._09.xmldsig.SignatureValueType getSignatureValue() {
        return signatureValue;
    }

    /**
     * Sets the value of the signatureValue property.
     */
    public void setSignatureValue(org.w3._2000._09.xmldsig.SignatureValueType value) {
        this.signatureValue = value;
    }

    /**
     * Sets the value of the hashOnly property.
     */
    public void setHashOnly(boolean value) {
        this.hashOnly = value;
    }

    /**
     * Sets the value of the docHashOnly property.
     */
    public void setDocHashOnly(boolean value) {
        this.docHashOnly = value;
    }

    /**
     * Gets the value of the id property.
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     */
    public void setId(String value) {
        this.id = value;
    }

}
