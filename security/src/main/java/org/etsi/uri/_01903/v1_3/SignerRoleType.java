/*
 * Holds the signer's claimed roles and certified roles as two optional children, which JAXB writes
 * in that order. Each accessor reads or replaces one field, and a null field omits its element.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the SignerRoleType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignerRoleType", propOrder = {"claimedRoles", "certifiedRoles"})
public class SignerRoleType {

    // Both role lists are independent. Either, both or neither may be present in the marshalled
    // XML.
    @XmlElement(name = "ClaimedRoles")
    protected ClaimedRolesListType claimedRoles;
    @XmlElement(name = "CertifiedRoles")
    protected CertifiedRolesListType certifiedRoles;

    public ClaimedRolesListType getClaimedRoles() {
        return claimedRoles;
    }

    public void setClaimedRoles(ClaimedRolesListType value) {
        this.claimedRoles = value;
    }

    public CertifiedRolesListType getCertifiedRoles() {
        return certifiedRoles;
    }

    // Stores the reference given without copying.
    public void setCertifiedRoles(CertifiedRolesListType value) {
        this.certifiedRoles = value;
    }

}
