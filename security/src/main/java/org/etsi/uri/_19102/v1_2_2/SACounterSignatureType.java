package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for SACounterSignatureType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SACounterSignatureType", propOrder = {
    "counterSignature"
})
public class SACounterSignatureType extends AttributeBaseType {

    @XmlElement(name = "CounterSignature", required = true)
    protected SignatureReferenceType counterSignature;

    /**
     * Gets the value of the counterSignature property.
     */
    public SignatureReferenceType getCounterSignature() {
        return counterSignature;
    }

    /**
     * Sets the value of the counterSignature property.
     */
    public void setCounterSignature(SignatureReferenceType value) {
        this.counterSignature = value;
    }

}
