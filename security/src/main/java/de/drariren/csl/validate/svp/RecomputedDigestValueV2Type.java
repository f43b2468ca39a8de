/*
 * Holds two digest byte arrays, the new SDO digest value and the original reference digest, as
 * required JAXB elements, and compares them by content.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * Repräsentiert einen neuen Digest eines Dokuments
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecomputedDigestValueV2Type", propOrder = {"newSDODigestValue", "originalRefDigest"})
public class RecomputedDigestValueV2Type implements Serializable, Cloneable
{

    // Both arrays map to base64Binary elements. required=true affects only the schema, so null is
    // still accepted and is handled by equals and hashCode.
    @XmlElement(required = true)
    protected byte[] newSDODigestValue;

    @XmlElement(required = true)
    protected byte[] originalRefDigest;

    private static final long serialVersionUID = -7698037628929069090L;

    // Getters and setters pass the arrays through without copying, so a caller holding one can
    // alter this object's state afterwards.
    public byte[] getNewSDODigestValue()
    {
        return newSDODigestValue;
    }

    public void setNewSDODigestValue(byte[] value)
    {
        this.newSDODigestValue = value;
    }

    public byte[] getOriginalRefDigest()
    {
        return originalRefDigest;
    }

    public void setOriginalRefDigest(byte[] value)
    {
        this.originalRefDigest = value;
    }

    // Object.clone copies only the references, so the clone and the original share both arrays.
    public RecomputedDigestValueV2Type cloneInstance()
    {
        try
        {
            return (RecomputedDigestValueV2Type) super.clone();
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
        RecomputedDigestValueV2Type other = (RecomputedDigestValueV2Type) obj;
        // Compares by content; a null array on this side matches only a null array in obj.
        if (!Arrays.equals(newSDODigestValue, other.newSDODigestValue))
        {
            return false;
        }
        if (!Arrays.equals(originalRefDigest, other.originalRefDigest))
        {
            return false;
        }
        return true;
    }

    @Override
	public int hashCode()
    {

        // Each array is hashed by content with Arrays.hashCode before Objects.hash combines the
        // results, matching the Arrays.equals checks. Passing the arrays directly would use
        // identity hashes, so equal objects would get different hashes.
        return Objects.hash(Arrays.hashCode(newSDODigestValue), Arrays.hashCode(originalRefDigest));
    }

}
