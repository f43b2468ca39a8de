package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for SignatureValidationProcessType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureValidationProcessType", propOrder = {
    "signatureValidationProcessID"
})
public class SignatureValidationProcessType {

    @XmlElement(name = "SignatureValidationProcessID")
    @XmlSchemaType(name = "anyURI")
    protected String signatureValidationProcessID;

    /**
     * Sets the value of the signatureValidationProcessID property.
     */
    public void setSignatureValidationProcessID(String value) {
        this.signatureValidationProcessID = value;
    }

}
