package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;


/**
 * <p>Java class for RevocationStatusInformationType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RevocationStatusInformationType", propOrder = {
    "validationObjectId",
    "revocationTime",
    "revocationReason",
    "revocationObject"
})
public class RevocationStatusInformationType {

    @XmlElement(name = "ValidationObjectId", required = true)
    protected VOReferenceType validationObjectId;
    @XmlElement(name = "RevocationTime", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar revocationTime;
    @XmlElement(name = "RevocationReason")
    @XmlSchemaType(name = "anyURI")
    protected String revocationReason;
    @XmlElement(name = "RevocationObject")
    protected VOReferenceType revocationObject;

    /**
     * Gets the value of the validationObjectId property.
     */
    public VOReferenceType getValidationObjectId() {
        return validationObjectId;
    }

    /**
     * Sets the value of the validationObjectId property.
     */
    public void setValidationObjectId(VOReferenceType value) {
        this.validationObjectId = value;
    }

    /**
     * Gets the value of the revocationTime property.
     */
    public XMLGregorianCalendar getRevocationTime() {
        return revocationTime;
    }

    /**
     * Sets the value of the revocationTime property.
     */
    public void setRevocationTime(XMLGregorianCalendar value) {
        this.revocationTime = value;
    }

    /**
     * Gets the value of the revocationReason property.
     */
    public String getRevocationReason() {
        return revocationReason;
    }

    /**
     * Sets the value of the revocationReason property.
     */
    public void setRevocationReason(String value) {
        this.revocationReason = value;
    }

    /**
     * Sets the value of the revocationObject property.
     */
    public void setRevocationObject(VOReferenceType value) {
        this.revocationObject = value;
    }

}
