package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for ValidationReportType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidationReportType", propOrder = {
    "signatureValidationReport",
    "signatureValidationObjects",
    "signatureValidator"
})
public class ValidationReportType {

    @XmlElement(name = "SignatureValidationReport", required = true)
    protected List<SignatureValidationReportType> signatureValidationReport;
    @XmlElement(name = "SignatureValidationObjects")
    protected ValidationObjectListType signatureValidationObjects;
    @XmlElement(name = "SignatureValidator")
    protected SignatureValidatorType signatureValidator;

    /**
     * Gets the value of the signatureValidationReport property (the live list; add to it to set values).
     */
    public List<SignatureValidationReportType> getSignatureValidationReport() {
        if (signatureValidationReport == null) {
            signatureValidationReport = new ArrayList<>();
        }
        return this.signatureValidationReport;
    }

    /**
     * Gets the value of the signatureValidationObjects property.
     */
    public ValidationObjectListType getSignatureValidationObjects() {
        return signatureValidationObjects;
    }

    /**
     * Sets the value of the signatureValidationObjects property.
     */
    public void setSignatureValidationObjects(ValidationObjectListType value) {
        this.signatureValidationObjects = value;
    }

    /**
     * Sets the value of the signatureValidator property.
     */
    public void setSignatureValidator(SignatureValidatorType value) {
        this.signatureValidator = value;
    }

}
