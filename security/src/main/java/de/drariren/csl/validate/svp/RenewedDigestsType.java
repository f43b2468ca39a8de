/*
 * Groups one digest algorithm with the list of digests recomputed under it, on top of what
 * AttributeBaseType contributes. The list is created lazily and filled through its getter. equals
 * compares the algorithm, the list and the inherited signed field, while hashCode uses only the
 * first two.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <p>
 * Java class for RenewedDigestsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RenewedDigestsType", propOrder = {"digestMethod", "recomputedDigestValue"})
public class RenewedDigestsType extends AttributeBaseType implements Serializable, Cloneable
{

    @XmlElement(required = true)
    protected DigestAlgorithm digestMethod;

    // This list has no setter; entries are added through the list that getRecomputedDigestValue
    // returns.
    @XmlElement(required = true)
    protected List<RecomputedDigestValueType> recomputedDigestValue;

    private static final long serialVersionUID = 7557223699862083884L;

    public DigestAlgorithm getDigestMethod()
    {
        return digestMethod;
    }

    public void setDigestMethod(DigestAlgorithm value)
    {
        this.digestMethod = value;
    }

    // Creates the list on first use and returns the stored mutable list itself, never null. A list
    // that has never been read stays null and is not equal to an empty one.
    public List<RecomputedDigestValueType> getRecomputedDigestValue()
    {
        if (recomputedDigestValue == null)
        {
            recomputedDigestValue = new ArrayList<>();
        }
        return this.recomputedDigestValue;
    }

    // Copies through the superclass's clone and rethrows any exception wrapped in a
    // RuntimeException; nothing here duplicates the recomputedDigestValue list.
    @Override
	public RenewedDigestsType cloneInstance()
    {
        try
        {
            return (RenewedDigestsType) super.clone();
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
        RenewedDigestsType other = (RenewedDigestsType) obj;
        if (!Objects.equals(digestMethod, other.digestMethod))
        {
            return false;
        }
        // List.equals compares entries in order, and each RecomputedDigestValueType compares its
        // bytes by content, so two lists holding the same digests in a different order are
        // unequal.
        if (!Objects.equals(recomputedDigestValue, other.recomputedDigestValue))
        {
            return false;
        }
        // signed is inherited; it takes part in equality but not in hashCode.
        if (!Objects.equals(signed, other.signed))
        {
            return false;
        }
        return true;
    }

    @Override
	public int hashCode()
    {

        // Leaves out the inherited signed field, so objects differing only there collide, which
        // stays consistent with equals.
        return Objects.hash(digestMethod, recomputedDigestValue);
    }

}
