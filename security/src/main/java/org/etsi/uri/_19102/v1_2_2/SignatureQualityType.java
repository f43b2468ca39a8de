package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for SignatureQualityType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureQualityType", propOrder = {
    "signatureQualityInformation"
})
public class SignatureQualityType {

    @XmlElement(name = "SignatureQualityInformation", required = true)
    @XmlSchemaType(name = "anyURI")
    protected List<String> signatureQualityInformation;

    /**
     * Gets the value of the signatureQualityInformation property (the live list; add to it to set values).
     */
    public List<String> getSignatureQualityInformation() {
        if (signatureQualityInformation == null) {
            signatureQualityInformation = new ArrayList<>();
        }
        return this.signatureQualityInformation;
    }

}
