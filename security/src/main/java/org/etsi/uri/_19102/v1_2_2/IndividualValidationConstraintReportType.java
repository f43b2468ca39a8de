package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for IndividualValidationConstraintReportType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndividualValidationConstraintReportType", propOrder = {
    "validationConstraintIdentifier",
    "constraintStatus",
    "validationStatus"
})
public class IndividualValidationConstraintReportType {

    @XmlElement(name = "ValidationConstraintIdentifier", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String validationConstraintIdentifier;
    @XmlElement(name = "ConstraintStatus", required = true)
    protected ConstraintStatusType constraintStatus;
    @XmlElement(name = "ValidationStatus")
    protected ValidationStatusType validationStatus;

    /**
     * Sets the value of the validationConstraintIdentifier property.
     */
    public void setValidationConstraintIdentifier(String value) {
        this.validationConstraintIdentifier = value;
    }

    /**
     * Sets the value of the constraintStatus property.
     */
    public void setConstraintStatus(ConstraintStatusType value) {
        this.constraintStatus = value;
    }

    /**
     * Sets the value of the validationStatus property.
     */
    public void setValidationStatus(ValidationStatusType value) {
        this.validationStatus = value;
    }

}
