/*
 * Carries one recomputed digest as raw bytes, written as the XML element's text content, with its
 * position given by the order attribute. Equality and hashing follow the array contents rather
 * than the array's identity.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Objects;

/**
 * 'RecomputedDigestValue' element in 'RenewedDigest'.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecomputedDigestValueType", propOrder = "value")
public class RecomputedDigestValueType implements Serializable, Cloneable
{

    /**
     * JAXB maps byte[] to base64Binary, so the bytes appear base64-encoded in the element text.
     */
    @XmlValue
    protected byte[] value;

    @XmlAttribute(name = "order")
    protected BigInteger order;

    private static final long serialVersionUID = 5331509124763120643L;

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this object,
     * including its equals and hashCode results.
     */
    public byte[] getValue()
    {
        return value;
    }

    public void setValue(byte[] value)
    {
        this.value = value;
    }

    public BigInteger getOrder()
    {
        return order;
    }

    public void setOrder(BigInteger value)
    {
        this.order = value;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same byte array as the original
     * and editing that array's bytes shows in both.
     */
    public RecomputedDigestValueType cloneInstance()
    {
        try
        {
            return (RecomputedDigestValueType) super.clone();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
	public Object clone()
    {
        return cloneInstance();
    }

    @Override
	public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        RecomputedDigestValueType other = (RecomputedDigestValueType) obj;
        // Compares array contents, not identity. A null array here matches only a null array.
        if (!Arrays.equals(value, other.value))
        {
            return false;
        }
        if (!Objects.equals(order, other.order))
        {
            return false;
        }
        return true;
    }

    @Override
	public int hashCode()
    {

        // Arrays.hashCode makes the hash content-based to match Arrays.equals. For {1, 2} it
        // starts at 1, then 31*1+1 = 32, then 31*32+2 = 994. A null array hashes to 0 and an empty
        // one to 1.
        return Objects.hash(Arrays.hashCode(value), order);
    }

}
