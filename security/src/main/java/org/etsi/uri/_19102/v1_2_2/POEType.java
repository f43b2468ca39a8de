package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;


/**
 * <p>Java class for POEType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "POEType", propOrder = {
    "poeTime",
    "typeOfProof"
})
public class POEType {

    @XmlElement(name = "POETime", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar poeTime;
    @XmlElement(name = "TypeOfProof", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String typeOfProof;

    /**
     * Sets the value of the poeTime property.
     */
    public void setPOETime(XMLGregorianCalendar value) {
        this.poeTime = value;
    }

    /**
     * Sets the value of the typeOfProof property.
     */
    public void setTypeOfProof(String value) {
        this.typeOfProof = value;
    }

}
