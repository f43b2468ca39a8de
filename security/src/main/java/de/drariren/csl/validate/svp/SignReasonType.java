/*
 * Wraps one required reason string as a signature attribute on the inherited attribute base, with
 * Lombok accessors. It copies itself through the parent clone and compares by reason text plus the
 * inherited signed value.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * <p>Java-Klasse fur SignReasonType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignReasonType", propOrder = {
	"reasonElement"
})
@SuppressWarnings("java:S1948")
@Getter(AccessLevel.PUBLIC)
@Setter(AccessLevel.PUBLIC)
public class SignReasonType extends AttributeBaseType implements Serializable, Cloneable
{

	@XmlElement(required = true)
	protected String reasonElement;

	private static final long serialVersionUID = 7743964051787211809L;

	@Override
	public SignReasonType cloneInstance()
	{
		try
		{
			// A failure anywhere in the clone chain becomes a RuntimeException that carries the
			// original as its cause.
			return (SignReasonType)super.clone();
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
		final SignReasonType other = (SignReasonType)obj;

		if (!Objects.equals(reasonElement, other.reasonElement))
		{
			return false;
		}
		// Checked after the reason text, so a difference in the inherited signed value alone also
		// makes the objects unequal.
		if (!Objects.equals(signed, other.signed))
		{
			return false;
		}
		return true;
	}

	// Hashes the reason text only, which stays consistent with equals because equal objects always
	// have equal reasonElement.
	@Override
	public int hashCode()
	{
		return Objects.hash(reasonElement);
	}

}
