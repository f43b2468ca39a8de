package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;


/**
 * <p>Java class for SAOCSPIDType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SAOCSPIDType", propOrder = {
    "producedAt",
    "responderIDByName",
    "responderIDByKey"
})
public class SAOCSPIDType {

    @XmlElement(name = "ProducedAt", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar producedAt;
    @XmlElement(name = "ResponderIDByName")
    protected String responderIDByName;
    @XmlElement(name = "ResponderIDByKey")
    protected byte[] responderIDByKey;

    /**
     * Gets the value of the producedAt property.
     */
    public XMLGregorianCalendar getProducedAt() {
        return producedAt;
    }

    /**
     * Sets the value of the producedAt property.
     */
    public void setProducedAt(XMLGregorianCalendar value) {
        this.producedAt = value;
    }

    /**
     * Gets the value of the responderIDByName property.
     */
    public String getResponderIDByName() {
        return responderIDByName;
    }

    /**
     * Sets the value of the responderIDByName property.
     */
    public void setResponderIDByName(String value) {
        this.responderIDByName = value;
    }

    /**
     * Gets the value of the responderIDByKey property.
     */
    public byte[] getResponderIDByKey() {
        return responderIDByKey;
    }

    /**
     * Sets the value of the responderIDByKey property.
     */
    public void setResponderIDByKey(byte[] value) {
        this.responderIDByKey = value;
    }

}
