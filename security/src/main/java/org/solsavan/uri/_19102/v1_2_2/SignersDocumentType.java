package org.solsavan.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for SignersDocumentType complex type of the schema of namespace <code>http://uri.solsavan.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignersDocumentType", propOrder = {
    "digestAlgAndValue"
})
public class SignersDocumentType {

    @XmlElement(name = "DigestAlgAndValue")
    protected org.solsavan.uri._01903.v1_3.DigestAlgAndValueType digestAlgAndValue;

    /**
     * Gets the value of the digestAlgAndValue property.
     */
    public org.solsavan.uri._01903.v1_3.DigestAlgAndValueType getDigestAlgAndValue() {
        return digestAlgAndValue;
    }

    /**
     * Sets the value of the digestAlgAndValue property.
     */
    public void setDigestAlgAndValue(org.solsavan.uri._01903.v1_3.DigestAlgAndValueType value) {
        this.digestAlgAndValue = value;
    }

}
