package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * Identität des Inhabers eines Zertifikats, einer Attribut-Extension oder OCSP-Antwort
 *
 *
 * <p>Java-Klasse für Principal complex type.
 *
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType name="Principal"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CommonName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="Organisation" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="Country" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Principal", propOrder = {
		"commonName",
		"organisation",
		"country"
})
public class Principal
		implements Serializable, Cloneable, de.drariren.csl.uom.Principal
{


	// required=true shapes the schema only. Without schema validation a missing CommonName leaves
	// this null.
	@XmlElement(required = true)
	protected String commonName;

	// Optional like country; null when the element is absent.
	protected String organisation;

	protected String country;

	private static final long serialVersionUID = 8665051401861441020L;

	/**
	 * Gets the value of the commonName property.
	 *
	 */
	public String getCommonName()
	{
		return commonName;
	}

	/**
	 * Sets the value of the commonName property.
	 *
	 */
	public void setCommonName(String value)
	{
		commonName = value;
	}

	/**
	 * Gets the value of the organisation property.
	 *
	 */
	public String getOrganisation()
	{
		return organisation;
	}

	/**
	 * Sets the value of the organisation property.
	 *
	 */
	public void setOrganisation(String value)
	{
		organisation = value;
	}

	/**
	 * Gets the value of the country property.
	 *
	 */
	public String getCountry()
	{
		return country;
	}

	/**
	 * Sets the value of the country property.
	 *
	 */
	public void setCountry(String value)
	{
		country = value;
	}

	public Principal cloneInstance()
	{
		try
		{
			// The superclass is Object, so this is a shallow field copy. Since the fields are
			// immutable Strings, the copy is independent of the original.
			return (Principal) super.clone();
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
		// A subclass instance never equals a plain Principal.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		Principal other = (Principal) obj;
		if (!Objects.equals(commonName, other.commonName))
		{
			return false;
		}
		if (!Objects.equals(organisation, other.organisation))
		{
			return false;
		}
		if (!Objects.equals(country, other.country))
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// All three fields feed the hash, and a null field contributes 0.
		return Objects.hash(commonName, organisation, country);
	}
}
