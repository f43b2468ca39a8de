/*
 * Holds the signer's roles like SignerRoleType, but the certified roles use
 * CertifiedRolesListTypeV2 under the element name CertifiedRolesV2. ClaimedRoles keeps the same
 * list type and comes first in propOrder. Accessors only read or replace fields.
 */
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the SignerRoleV2Type complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignerRoleV2Type", propOrder = {"claimedRoles", "certifiedRolesV2"})
public class SignerRoleV2Type {

    @XmlElement(name = "ClaimedRoles")
    protected ClaimedRolesListType claimedRoles;
    // Only the element name and the field type differ from SignerRoleType. A null value omits
    // CertifiedRolesV2.
    @XmlElement(name = "CertifiedRolesV2")
    protected CertifiedRolesListTypeV2 certifiedRolesV2;

    public ClaimedRolesListType getClaimedRoles() {
        return claimedRoles;
    }

    public void setClaimedRoles(ClaimedRolesListType value) {
        this.claimedRoles = value;
    }

    public CertifiedRolesListTypeV2 getCertifiedRolesV2() {
        return certifiedRolesV2;
    }

    public void setCertifiedRolesV2(CertifiedRolesListTypeV2 value) {
        this.certifiedRolesV2 = value;
    }

}
