package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for the ClaimedRolesListType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClaimedRolesListType", propOrder = {"claimedRole"})
public class ClaimedRolesListType {

    @XmlElement(name = "ClaimedRole", required = true)
    protected List<AnyType> claimedRole;

    /**
     * Gets the live list of the ClaimedRole entries; changes to it are marshalled.
     */
    public List<AnyType> getClaimedRole() {
        if (claimedRole == null) {
            claimedRole = new ArrayList<AnyType>();
        }
        return this.claimedRole;
    }

}
