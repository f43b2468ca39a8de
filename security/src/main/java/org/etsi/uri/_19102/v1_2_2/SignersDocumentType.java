package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for SignersDocumentType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignersDocumentType", propOrder = {
    "digestAlgAndValue"
})
public class SignersDocumentType {

    @XmlElement(name = "DigestAlgAndValue")
    protected org.etsi.uri._01903.v1_3.DigestAlgAndValueType digestAlgAndValue;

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

}
