package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for SignatureValidatorType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureValidatorType", propOrder = {
    "digitalId",
    "tspInformation"
})
public class SignatureValidatorType {

    @XmlElement(name = "DigitalId", required = true)
    protected List<org.etsi.uri._119612._02231.v2_.DigitalIdentityType> digitalId;
    @XmlElement(name = "TSPInformation")
    protected org.etsi.uri._119612._02231.v2_.TSPInformationType tspInformation;

    /**
     * Gets the value of the digitalId property (the live list; add to it to set values).
     */
    public List<org.etsi.uri._119612._02231.v2_.DigitalIdentityType> getDigitalId() {
        if (digitalId == null) {
            digitalId = new ArrayList<>();
        }
        return this.digitalId;
    }

    /**
     * Gets the value of the tspInformation property.
     */
    public org.etsi.uri._119612._02231.v2_.TSPInformationType getTSPInformation() {
        return tspInformation;
    }

    /**
     * Sets the value of the tspInformation property.
     */
    public void setTSPInformation(org.etsi.uri._119612._02231.v2_.TSPInformationType value) {
        this.tspInformation = value;
    }

}
