package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;


/**
 * <p>Java class for ValidationObjectType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidationObjectType", propOrder = {
    "objectType",
    "validationObjectRepresentation",
    "validationReport"
})
public class ValidationObjectType {

    @XmlElement(name = "ObjectType", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String objectType;
    @XmlElement(name = "ValidationObjectRepresentation", required = true)
    protected ValidationObjectRepresentationType validationObjectRepresentation;
    @XmlElement(name = "ValidationReport")
    protected SignatureValidationReportType validationReport;
    @XmlAttribute(name = "id", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    /**
     * Sets the value of the objectType property.
     */
    public void setObjectType(String value) {
        this.objectType = value;
    }

    /**
     * Sets the value of the validationObjectRepresentation property.
     */
    public void setValidationObjectRepresentation(ValidationObjectRepresentationType value) {
        this.validationObjectRepresentation = value;
    }

    /**
     * Gets the value of the validationReport property.
     */
    public SignatureValidationReportType getValidationReport() {
        return validationReport;
    }

    /**
     * Sets the value of the validationReport property.
     */
    public void setValidationReport(SignatureValidationReportType value) {
        this.validationReport = value;
    }

    /**
     * Gets the value of the id property.
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     */
    public void setId(String value) {
        this.id = value;
    }

}
