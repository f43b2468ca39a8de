package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for ValidationStatusType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidationStatusType", propOrder = {
    "mainIndication",
    "subIndication",
    "associatedValidationReportData"
})
public class ValidationStatusType {

    @XmlElement(name = "MainIndication", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String mainIndication;
    @XmlElement(name = "SubIndication")
    @XmlSchemaType(name = "anyURI")
    protected List<String> subIndication;
    @XmlElement(name = "AssociatedValidationReportData")
    protected List<ValidationReportDataType> associatedValidationReportData;

    /**
     * Sets the value of the mainIndication property.
     */
    public void setMainIndication(String value) {
        this.mainIndication = value;
    }

    /**
     * Gets the value of the subIndication property (the live list; add to it to set values).
     */
    public List<String> getSubIndication() {
        if (subIndication == null) {
            subIndication = new ArrayList<>();
        }
        return this.subIndication;
    }

    /**
     * Gets the value of the associatedValidationReportData property (the live list; add to it to set values).
     */
    public List<ValidationReportDataType> getAssociatedValidationReportData() {
        if (associatedValidationReportData == null) {
            associatedValidationReportData = new ArrayList<>();
        }
        return this.associatedValidationReportData;
    }

}
