/*
 * Holds a single name string as a JAXB-mapped element on top of AttributeBaseType. Equality needs
 * both the name and the inherited signed value to match, while the hash covers only the name, so
 * objects that differ only in signed share a hash code.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NameType",
         propOrder = {"nameElement"})
public class NameType
    extends AttributeBaseType
    implements Serializable, Cloneable
{

    private final static long serialVersionUID = -1829603908605276054L;
    // Marks the element as required in the XML mapping; setNameElement still accepts null.
    @XmlElement(required = true)
    protected String nameElement;

    /**
     * Gets the value of the nameElement property.
     * 
     */
    public String getNameElement() {
        return nameElement;
    }

    /**
     * Sets the value of the nameElement property.
     * 
     */
    public void setNameElement(String value) {
        this.nameElement = value;
    }
    
    // Calls the superclass clone and casts the result; any exception becomes an unchecked
    // RuntimeException.
    public NameType cloneInstance() {
        try {
            return (NameType) super.clone();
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
        // Because the exact classes are compared, an instance of a subclass is never equal to a
        // NameType.
        if (getClass() != obj.getClass()) {
            return false;
        }
        NameType other = NameType.class.cast(obj);
        if (!Objects.equals(nameElement, other.nameElement)) {
            return false;
        }
        if (!Objects.equals(signed, other.signed)) {
            return false;
        }
        return true;
    }
    
    public int hashCode() {
        return Objects.hash(nameElement);
    }

}
