package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;


/**
 * <p>Java class for ValidationTimeInfoType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidationTimeInfoType", propOrder = {
    "validationTime",
    "bestSignatureTime"
})
public class ValidationTimeInfoType {

    @XmlElement(name = "ValidationTime", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar validationTime;
    @XmlElement(name = "BestSignatureTime", required = true)
    protected POEType bestSignatureTime;

    /**
     * Gets the value of the validationTime property.
     */
    public XMLGregorianCalendar getValidationTime() {
        return validationTime;
    }

    /**
     * Sets the value of the validationTime property.
     */
    public void setValidationTime(XMLGregorianCalendar value) {
        this.validationTime = value;
    }

    /**
     * Gets the value of the bestSignatureTime property.
     */
    public POEType getBestSignatureTime() {
        return bestSignatureTime;
    }

    /**
     * Sets the value of the bestSignatureTime property.
     */
    public void setBestSignatureTime(POEType value) {
        this.bestSignatureTime = value;
    }

}
