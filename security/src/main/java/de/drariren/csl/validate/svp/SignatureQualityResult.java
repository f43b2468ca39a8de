/*
 * Adds a required quality value to an inherited validation result and exposes it through the uom
 * SignatureQualityResult interface, with Lombok accessors. In XML the value appears as a Quality
 * string element converted through Adapter24.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.uom.validate.Quality;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Objects;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * <p>Java-Klasse fur SignatureQualityResult complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureQualityResult", propOrder = {
	"quality"
})
@SuppressWarnings("java:S1948")
@Getter(AccessLevel.PUBLIC)
@Setter(AccessLevel.PUBLIC)
public class SignatureQualityResult extends ValidationResult implements Serializable, Cloneable,
															 de.drariren.csl.uom.validate.SignatureQualityResult
{

	// The XML element name is capitalised while the field is not, so the name attribute is needed
	// for the two to match.
	@XmlElement(name = "Quality", required = true, type = String.class)
	@XmlJavaTypeAdapter(Adapter24.class)
	protected Quality quality;

	private static final long serialVersionUID = 4618770887075599257L;

	@Override
	public SignatureQualityResult cloneInstance()
	{
		try
		{
			return (SignatureQualityResult)super.clone();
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
		final SignatureQualityResult other = (SignatureQualityResult)obj;

		if (!Objects.equals(quality, other.quality))
		{
			return false;
		}
		// major, minor and messages are inherited from ValidationResult, and all three take part
		// in equality alongside quality.
		if (!Objects.equals(this.major, other.major))
		{
			return false;
		}
		if (!Objects.equals(this.minor, other.minor))
		{
			return false;
		}
		if (!Objects.equals(this.messages, other.messages))
		{
			return false;
		}
		return true;
	}

	// Only quality is hashed. Objects that are equal under equals always have equal quality, so
	// the contract holds, though all results sharing a quality land in one hash bucket.
	@Override
	public int hashCode()
	{
		return Objects.hash(quality);
	}
}
