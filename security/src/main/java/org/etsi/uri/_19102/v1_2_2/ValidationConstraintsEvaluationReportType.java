package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for ValidationConstraintsEvaluationReportType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidationConstraintsEvaluationReportType", propOrder = {
    "validationConstraint"
})
public class ValidationConstraintsEvaluationReportType {

    @XmlElement(name = "ValidationConstraint")
    protected List<IndividualValidationConstraintReportType> validationConstraint;

    /**
     * Gets the value of the validationConstraint property (the live list; add to it to set values).
     */
    public List<IndividualValidationConstraintReportType> getValidationConstraint() {
        if (validationConstraint == null) {
            validationConstraint = new ArrayList<>();
        }
        return this.validationConstraint;
    }

}
