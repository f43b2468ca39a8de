package de.drariren.tslextension;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.Date;


/**
 * <p>Java class for GovTSLExtension complex type of the schema of namespace <code>http://www.drariren.de/tslextension</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GovTSLExtension", propOrder = {
    "schemeOperatorName",
    "schemeTerritory",
    "sequenceNumber",
    "issueDate",
    "expirationDate",
    "additionalCertificateInformations"
})
@XmlRootElement(name = "GovTSLExtension")
public class GovTSLExtension {

    @XmlElement(name = "SchemeOperatorName")
    protected InternationalNamesType schemeOperatorName;
    @XmlElement(name = "SchemeTerritory")
    protected String schemeTerritory;
    @XmlElement(name = "SequenceNumber")
    protected String sequenceNumber;
    @XmlElement(name = "IssueDate")
    protected Date issueDate;
    @XmlElement(name = "ExpirationDate")
    protected Date expirationDate;
    @XmlElement(name = "AdditionalCertificateInformations", required = true)
    protected AdditionalCertificateInformations additionalCertificateInformations;

    /**
     * Gets the value of the schemeOperatorName property.
     */
    public InternationalNamesType getSchemeOperatorName() {
        return schemeOperatorName;
    }

    /**
     * Sets the value of the schemeOperatorName property.
     */
    public void setSchemeOperatorName(InternationalNamesType value) {
        this.schemeOperatorName = value;
    }

    /**
     * Gets the value of the schemeTerritory property.
     */
    public String getSchemeTerritory() {
        return schemeTerritory;
    }

    /**
     * Sets the value of the schemeTerritory property.
     */
    public void setSchemeTerritory(String value) {
        this.schemeTerritory = value;
    }

    /**
     * Gets the value of the sequenceNumber property.
     */
    public String getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * Gets the value of the issueDate property.
     */
    public Date getIssueDate() {
        return issueDate;
    }

    /**
     * Sets the value of the issueDate property.
     */
    public void setIssueDate(Date value) {
        this.issueDate = value;
    }

    /**
     * Gets the value of the expirationDate property.
     */
    public Date getExpirationDate() {
        return expirationDate;
    }

    /**
     * Sets the value of the expirationDate property.
     */
    public void setExpirationDate(Date value) {
        this.expirationDate = value;
    }

    /**
     * Gets the value of the additionalCertificateInformations property.
     */
    public AdditionalCertificateInformations getAdditionalCertificateInformations() {
        return additionalCertificateInformations;
    }

}
