package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for SignerInformationType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignerInformationType", propOrder = {
    "signerCertificate"
})
public class SignerInformationType {

    @XmlElement(name = "SignerCertificate", required = true)
    protected VOReferenceType signerCertificate;

    /**
     * Gets the value of the signerCertificate property.
     */
    public VOReferenceType getSignerCertificate() {
        return signerCertificate;
    }

    /**
     * Sets the value of the signerCertificate property.
     */
    public void setSignerCertificate(VOReferenceType value) {
        this.signerCertificate = value;
    }

}
