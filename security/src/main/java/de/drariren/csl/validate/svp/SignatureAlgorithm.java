package de.drariren.csl.validate.svp;

import de.dalrefen.algorithm_identifier.gen.FormatAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p>Java-Klasse fur SignatureAlgorithm complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureAlgorithm", propOrder = {
	"baseAlgorithm",
	"digestAlgorithm",
	"paddingAlgorithm",
	"formatAlgorithm"
})
@SuppressWarnings({
	"java:S1948",
	"java:S116"
})
public class SignatureAlgorithm extends Algorithm implements Serializable, Cloneable,
															  de.dalrefen.algorithm_identifier.SignatureAlgorithm
{

	// Required element. Adapter15 maps the SignatureAlgorithmBase to and from its string form.
	@XmlElement(required = true, type = String.class)
	@XmlJavaTypeAdapter(Adapter15.class)
	protected SignatureAlgorithmBase baseAlgorithm;

	// Digest and padding are optional nested elements bound as complex types, without adapters.
	protected DigestAlgorithm digestAlgorithm;

	protected PaddingAlgorithm paddingAlgorithm;

	// Optional element, converted to and from text through Adapter16.
	@XmlElement(type = String.class)
	@XmlJavaTypeAdapter(Adapter16.class)
	protected FormatAlgorithm formatAlgorithm;

	private static final long serialVersionUID = -2368776471746088090L;

	// Implements the de.dalrefen SignatureAlgorithm interface. Accessors are written out because
	// this class does not use Lombok.
	@Override
	public SignatureAlgorithmBase getBaseAlgorithm()
	{
		return baseAlgorithm;
	}

	/**
	 * Sets the value of the baseAlgorithm property.
	 * 
	 * @param value allowed object is {@link SignatureAlgorithmBase }
	 */
	public void setBaseAlgorithm(SignatureAlgorithmBase value)
	{
		this.baseAlgorithm = value;
	}

	@Override
	public DigestAlgorithm getDigestAlgorithm()
	{
		return digestAlgorithm;
	}

	/**
	 * Sets the value of the digestAlgorithm property.
	 * 
	 * @param value allowed object is {@link DigestAlgorithm }
	 */
	public void setDigestAlgorithm(DigestAlgorithm value)
	{
		this.digestAlgorithm = value;
	}

	@Override
	public PaddingAlgorithm getPaddingAlgorithm()
	{
		return paddingAlgorithm;
	}

	/**
	 * Sets the value of the paddingAlgorithm property.
	 * 
	 * @param value allowed object is {@link PaddingAlgorithm }
	 */
	public void setPaddingAlgorithm(PaddingAlgorithm value)
	{
		this.paddingAlgorithm = value;
	}

	@Override
	public FormatAlgorithm getFormatAlgorithm()
	{
		return formatAlgorithm;
	}

	/**
	 * Sets the value of the formatAlgorithm property.
	 * 
	 * @param value allowed object is {@link FormatAlgorithm }
	 */
	public void setFormatAlgorithm(FormatAlgorithm value)
	{
		this.formatAlgorithm = value;
	}

	@Override
	public SignatureAlgorithm cloneInstance()
	{
		try
		{
			// The cast relies on Algorithm's clone returning an instance of the runtime class.
			return (SignatureAlgorithm)super.clone();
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
		final SignatureAlgorithm other = (SignatureAlgorithm)obj;

		if (!Objects.equals(baseAlgorithm, other.baseAlgorithm))
		{
			return false;
		}
		if (!Objects.equals(digestAlgorithm, other.digestAlgorithm))
		{
			return false;
		}
		if (!Objects.equals(paddingAlgorithm, other.paddingAlgorithm))
		{
			return false;
		}
		if (!Objects.equals(formatAlgorithm, other.formatAlgorithm))
		{
			return false;
		}

		// name, oid, jcaName and uri come from Algorithm, so equality covers the inherited
		// identifiers as well as the four own elements.
		if (!Objects.equals(name, other.name))
		{
			return false;
		}
		if (!Objects.equals(oid, other.oid))
		{
			return false;
		}
		if (!Objects.equals(jcaName, other.jcaName))
		{
			return false;
		}
		if (!Objects.equals(uri, other.uri))
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Only the four own elements are hashed, so algorithms that differ only in inherited name,
		// oid, jcaName or uri share a hash code.
		return Objects.hash(baseAlgorithm, digestAlgorithm, paddingAlgorithm, formatAlgorithm);
	}
}
