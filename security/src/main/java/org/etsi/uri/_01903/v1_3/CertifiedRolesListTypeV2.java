package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for the CertifiedRolesListTypeV2 complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertifiedRolesListTypeV2", propOrder = {"certifiedRole"})
public class CertifiedRolesListTypeV2 {

    @XmlElement(name = "CertifiedRole", required = true)
    protected List<CertifiedRoleTypeV2> certifiedRole;

    /**
     * Gets the live list of the CertifiedRole entries; changes to it are marshalled.
     */
    public List<CertifiedRoleTypeV2> getCertifiedRole() {
        if (certifiedRole == null) {
            certifiedRole = new ArrayList<CertifiedRoleTypeV2>();
        }
        return this.certifiedRole;
    }

}
