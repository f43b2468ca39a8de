package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for ConstraintStatusType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConstraintStatusType", propOrder = {
    "status",
    "overriddenBy"
})
public class ConstraintStatusType {

    @XmlElement(name = "Status", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String status;
    @XmlElement(name = "OverriddenBy")
    @XmlSchemaType(name = "anyURI")
    protected String overriddenBy;

    /**
     * Gets the value of the status property.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     */
    public void setStatus(String value) {
        this.status = value;
    }

    /**
     * Sets the value of the overriddenBy property.
     */
    public void setOverriddenBy(String value) {
        this.overriddenBy = value;
    }

}
