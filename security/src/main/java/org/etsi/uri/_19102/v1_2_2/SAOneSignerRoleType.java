package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for SAOneSignerRoleType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SAOneSignerRoleType", propOrder = {
    "role",
    "endorsementType"
})
public class SAOneSignerRoleType {

    @XmlElement(name = "Role", required = true)
    protected String role;
    @XmlElement(name = "EndorsementType", required = true)
    protected String endorsementType;

    /**
     * Gets the value of the role property.
     */
    public String getRole() {
        return role;
    }

    /**
     * Sets the value of the role property.
     */
    public void setRole(String value) {
        this.role = value;
    }

    /**
     * Sets the value of the endorsementType property.
     */
    public void setEndorsementType(String value) {
        this.endorsementType = value;
    }

}
