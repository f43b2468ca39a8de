/*
 * Carries a required anyURI signature policy identifier on top of the inherited attribute base,
 * with Lombok accessors. equals compares the identifier together with the inherited signed value,
 * while hashCode uses the identifier alone.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * <p>Java-Klasse fur SigPolicyIdentifierType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SigPolicyIdentifierType", propOrder = {
	"sigPolicyId"
})
@SuppressWarnings("java:S1948")
@Getter(AccessLevel.PUBLIC)
@Setter(AccessLevel.PUBLIC)
public class SigPolicyIdentifierType extends AttributeBaseType implements Serializable, Cloneable
{

	@XmlElement(required = true)
	@XmlSchemaType(name = "anyURI")
	protected String sigPolicyId;

	private static final long serialVersionUID = 3112042148028873535L;

	@Override
	public SigPolicyIdentifierType cloneInstance()
	{
		// Any exception from the clone chain is rethrown unchecked, so callers of cloneInstance
		// need no try block.
		try
		{
			return (SigPolicyIdentifierType)super.clone();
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
		final SigPolicyIdentifierType other = (SigPolicyIdentifierType)obj;

		if (!Objects.equals(sigPolicyId, other.sigPolicyId))
		{
			return false;
		}
		// signed is inherited from AttributeBaseType, so two policy IDs that differ only there
		// compare unequal.
		if (!Objects.equals(signed, other.signed))
		{
			return false;
		}
		return true;
	}

	// Only sigPolicyId is hashed. This stays consistent with equals, because equal objects always
	// share sigPolicyId; for example, a null ID hashes to 31.
	@Override
	public int hashCode()
	{
		return Objects.hash(sigPolicyId);
	}
}
