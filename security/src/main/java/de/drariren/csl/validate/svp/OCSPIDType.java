package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

/**
 * This type has no superclass, so clone and equals here cover every field. With field access,
 * producedAt is written first and then the two responder IDs, in the order propOrder fixes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OCSPIDType",
         propOrder = {"producedAt", "responderIDByName", "responderIDByKey"})
public class OCSPIDType
    implements Serializable, Cloneable
{

    private final static long serialVersionUID = -6488208329934187561L;
    // In XML the Date is a string of schema type dateTime, converted by Adapter1. It is required,
    // unlike the two responder IDs below, which have no XmlElement and may be absent.
    @XmlElement(required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter1.class)
    @XmlSchemaType(name = "dateTime")
    protected Date producedAt;
    protected String responderIDByName;
    protected byte[] responderIDByKey;

    /**
     * Gets the value of the producedAt property.
     * 
     * @return
     *     possible object is
     *     {@link Date }
     *     
     */
    public Date getProducedAt() {
        return producedAt;
    }

    /**
     * Sets the value of the producedAt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Date }
     *     
     */
    public void setProducedAt(Date value) {
        this.producedAt = value;
    }

    /**
     * Gets the value of the responderIDByName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResponderIDByName() {
        return responderIDByName;
    }

    /**
     * Sets the value of the responderIDByName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResponderIDByName(String value) {
        this.responderIDByName = value;
    }

    /**
     * Gets the value of the responderIDByKey property.
     * 
     */
    public byte[] getResponderIDByKey() {
        return responderIDByKey;
    }

    /**
     * Sets the value of the responderIDByKey property.
     * 
     */
    public void setResponderIDByKey(byte[] value) {
        this.responderIDByKey = value;
    }

    // Object.clone copies field references only, so the copy shares the producedAt Date and the
    // responderIDByKey array with this instance. A change to either shows in both.
    public OCSPIDType cloneInstance() {
        try {
            return (OCSPIDType) super.clone();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Object clone() {
        return cloneInstance();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        OCSPIDType other = OCSPIDType.class.cast(obj);
        if (!Objects.equals(producedAt, other.producedAt)) {
            return false;
        }
        if (!Objects.equals(responderIDByName, other.responderIDByName)) {
            return false;
        }
        if (!Arrays.equals(responderIDByKey, other.responderIDByKey)) {
            return false;
        }
        return true;
    }
    
    public int hashCode() {
        return Objects.hash(producedAt, responderIDByName, Arrays.hashCode(responderIDByKey));
    }

}
