package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for SASignerRoleType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SASignerRoleType", propOrder = {
    "roleDetails"
})
public class SASignerRoleType extends AttributeBaseType {

    @XmlElement(name = "RoleDetails", required = true)
    protected List<SAOneSignerRoleType> roleDetails;

    /**
     * Gets the value of the roleDetails property (the live list; add to it to set values).
     */
    public List<SAOneSignerRoleType> getRoleDetails() {
        if (roleDetails == null) {
            roleDetails = new ArrayList<>();
        }
        return this.roleDetails;
    }

}
