/*
 * Carries one certified role, held either as an encapsulated X.509 attribute certificate or as an
 * other-attribute-certificate entry. The two fields are written in that order, and a null field
 * leaves its element out.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the CertifiedRoleTypeV2 complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertifiedRoleTypeV2", propOrder = {"x509AttributeCertificate", "otherAttributeCertificate"})
public class CertifiedRoleTypeV2 {

    // Both fields are optional elements, so the caller decides which one to fill.
    @XmlElement(name = "X509AttributeCertificate")
    protected EncapsulatedPKIDataType x509AttributeCertificate;
    @XmlElement(name = "OtherAttributeCertificate")
    protected AnyType otherAttributeCertificate;

    public EncapsulatedPKIDataType getX509AttributeCertificate() {
        return x509AttributeCertificate;
    }

    public void setX509AttributeCertificate(EncapsulatedPKIDataType value) {
        this.x509AttributeCertificate = value;
    }

    public AnyType getOtherAttributeCertificate() {
        return otherAttributeCertificate;
    }

}
