package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for CertificateChainType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateChainType", propOrder = {
    "signingCertificate",
    "intermediateCertificate",
    "trustAnchor",
    "any"
})
public class CertificateChainType {

    @XmlElement(name = "SigningCertificate", required = true)
    protected VOReferenceType signingCertificate;
    @XmlElement(name = "IntermediateCertificate")
    protected List<VOReferenceType> intermediateCertificate;
    @XmlElement(name = "TrustAnchor")
    protected VOReferenceType trustAnchor;
    @XmlAnyElement(lax = true)
    protected Object any;

    /**
     * Gets the value of the signingCertificate property.
     */
    public VOReferenceType getSigningCertificate() {
        return signingCertificate;
    }

    /**
     * Sets the value of the signingCertificate property.
     */
    public void setSigningCertificate(VOReferenceType value) {
        this.signingCertificate = value;
    }

    /**
     * Gets the value of the intermediateCertificate property (the live list; add to it to set values).
     */
    public List<VOReferenceType> getIntermediateCertificate() {
        if (intermediateCertificate == null) {
            intermediateCertificate = new ArrayList<>();
        }
        return this.intermediateCertificate;
    }

    /**
     * Gets the value of the trustAnchor property.
     */
    public VOReferenceType getTrustAnchor() {
        return trustAnchor;
    }

    /**
     * Sets the value of the trustAnchor property.
     */
    public void setTrustAnchor(VOReferenceType value) {
        this.trustAnchor = value;
    }

    /**
     * Gets the value of the any property.
     */
    public Object getAny() {
        return any;
    }

    /**
     * Sets the value of the any property.
     */
    public void setAny(Object value) {
        this.any = value;
    }

}
