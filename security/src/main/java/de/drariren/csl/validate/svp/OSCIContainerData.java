/*
 * Base record for an OSCI container, holding an id and a signed flag that JAXB reads and writes
 * directly through the fields, in the listed order. The three subclasses named in XmlSeeAlso each
 * add their own fields. Each one's equals compares those fields together with id and signed, but
 * its hash covers only the fields it adds.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.osci.OSCIContainerDataExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OSCIContainerData",
         propOrder = {"id", "signed"})
@XmlSeeAlso({OSCIMessage.class, OSCIContentContainer.class, OSCIEncryptedData.class})
public class OSCIContainerData
    implements Serializable, Cloneable, OSCIContainerDataExt
{

    private final static long serialVersionUID = -4824759453529947140L;
    @XmlElement(required = true)
    protected String id;
    protected boolean signed;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the signed property.
     * 
     */
    public boolean isSigned() {
        return signed;
    }

    /**
     * Sets the value of the signed property.
     * 
     */
    public void setSigned(boolean value) {
        this.signed = value;
    }

    // The superclass here is Object, so the copy is shallow: the id reference and the flag are
    // copied as they are.
    public OSCIContainerData cloneInstance() {
        try {
            return (OSCIContainerData) super.clone();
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
        OSCIContainerData other = OSCIContainerData.class.cast(obj);
        if (!Objects.equals(id, other.id)) {
            return false;
        }
        if (signed!= other.signed) {
            return false;
        }
        return true;
    }
    
    public int hashCode() {
        // The boolean is boxed and hashed as 1231 or 1237; with a null id and a false flag the
        // result is 31*31 + 1237 = 2198.
        return Objects.hash(id, signed);
    }

}
