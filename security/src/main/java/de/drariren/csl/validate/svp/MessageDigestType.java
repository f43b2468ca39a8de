/*
 * Holds a digest as raw bytes, which JAXB maps to XML directly through the fields. Equality needs
 * both the byte contents and the inherited signed value to match, while the hash uses only the
 * bytes, so objects that are equal always get the same hash code.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageDigestType", propOrder = {"digestValue"})
public class MessageDigestType
    extends AttributeBaseType
    implements Serializable, Cloneable
{

    private final static long serialVersionUID = 8872785890053304381L;
    @XmlElement(required = true)
    protected byte[] digestValue;

    /**
     * Gets the value of the digestValue property.
     * 
     */
    public byte[] getDigestValue() {
        return digestValue;
    }

    /**
     * Sets the value of the digestValue property.
     * 
     */
    public void setDigestValue(byte[] value) {
        this.digestValue = value;
    }

    // Calls the superclass clone and casts the result; any exception is rethrown as an unchecked
    // RuntimeException.
    public MessageDigestType cloneInstance() {
        try {
            return (MessageDigestType) super.clone();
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
        MessageDigestType other = MessageDigestType.class.cast(obj);
        // Arrays.equals compares contents, so two separate arrays holding the same bytes match,
        // and two null arrays also match.
        if (!Arrays.equals(digestValue, other.digestValue)) {
            return false;
        }
        if (!Objects.equals(signed, other.signed)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A null digest gives Arrays.hashCode 0, and Objects.hash(0) then yields 31.
        return Objects.hash(Arrays.hashCode(digestValue));
    }

}
