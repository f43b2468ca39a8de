package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for AdditionalValidationReportDataType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdditionalValidationReportDataType", propOrder = {
    "reportData"
})
public class AdditionalValidationReportDataType {

    @XmlElement(name = "ReportData", required = true)
    protected List<TypedDataType> reportData;

    /**
     * Gets the value of the reportData property (the live list; add to it to set values).
     */
    public List<TypedDataType> getReportData() {
        if (reportData == null) {
            reportData = new ArrayList<>();
        }
        return this.reportData;
    }

}
