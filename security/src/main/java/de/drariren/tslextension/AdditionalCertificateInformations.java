package de.drariren.tslextension;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for AdditionalCertificateInformations complex type of the schema of namespace <code>http://www.drariren.de/tslextension</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdditionalCertificateInformations", propOrder = {
    "digestMethod",
    "additionalCertificateInformation"
})
public class AdditionalCertificateInformations {

    @XmlElement(name = "DigestMethod")
    protected String digestMethod;
    @XmlElement(name = "AdditionalCertificateInformation")
    protected List<AdditionalCertificateInformation> additionalCertificateInformation;

    /**
     * Gets the value of the digestMethod property.
     */
    public String getDigestMethod() {
        return digestMethod;
    }

    /**
     * Sets the value of the digestMethod property.
     */
    public void setDigestMethod(String value) {
        this.digestMethod = value;
    }

    /**
     * Gets the value of the additionalCertificateInformation property (the live list; add to it to set values).
     */
    public List<AdditionalCertificateInformation> getAdditionalCertificateInformation() {
        if (additionalCertificateInformation == null) {
            additionalCertificateInformation = new ArrayList<>();
        }
        return this.additionalCertificateInformation;
    }

}
