package de.dalrefen.algorithm_identifier.gen;

import de.dalrefen.algorithm_identifier.SignatureAlgorithm;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlIDREF;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p>
 * Java class for SignatureAlgorithm complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="SignatureAlgorithm">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:bos:algorithm:identifier}AbstractAlgorithm">
 *       &lt;sequence>
 *         &lt;element name="DigestAlgorithm" type="{http://www.w3.org/2001/XMLSchema}IDREF"/>
 *         &lt;element name="PaddingAlgorithm" type="{http://www.w3.org/2001/XMLSchema}IDREF" minOccurs="0"/>
 *         &lt;element name="BaseAlgorithm" type="{urn:bos:algorithm:identifier}SignatureAlgorithmBase"/>
 *         &lt;element name="FormatAlgorithm" type="{urn:bos:algorithm:identifier}FormatAlgorithm" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"digestAlgorithm", "paddingAlgorithm",
		"baseAlgorithm", "formatAlgorithm"})
@XmlRootElement(name = "SignatureAlgorithm")
public class SignatureAlgorithmImpl extends AbstractAlgorithm
		implements Serializable, Cloneable, SignatureAlgorithm {

	// Written to XML as the referenced algorithm's identifier, not as a nested element. On
	// unmarshalling, it resolves only if that algorithm carries an id and appears in the same
	// document.
	@XmlElement(name = "DigestAlgorithm", required = true, type = Object.class)
	@XmlIDREF
	@XmlSchemaType(name = "IDREF")
	protected DigestAlgorithmImpl digestAlgorithm;
	// Optional (minOccurs 0), so it may be null. Like the digest, it is an identifier reference
	// that needs the padding algorithm present in the same document.
	@XmlElement(name = "PaddingAlgorithm", type = Object.class)
	@XmlIDREF
	@XmlSchemaType(name = "IDREF")
	protected PaddingAlgorithmImpl paddingAlgorithm;
	// Required by the schema. It is written as the enum literal.
	@XmlElement(name = "BaseAlgorithm", required = true)
	@XmlSchemaType(name = "string")
	protected SignatureAlgorithmBase baseAlgorithm;
	// Optional (minOccurs 0), so it may be null.
	@XmlElement(name = "FormatAlgorithm")
	@XmlSchemaType(name = "string")
	protected FormatAlgorithm formatAlgorithm;

	/**
	 * Gets the value of the digestAlgorithm property.
	 * 
	 */
	@Override
	public DigestAlgorithmImpl getDigestAlgorithm() {
		return digestAlgorithm;
	}

	/**
	 * Sets the value of the digestAlgorithm property.
	 * 
	 */
	public void setDigestAlgorithm(DigestAlgorithmImpl value) {
		this.digestAlgorithm = value;
	}

	/**
	 * Gets the value of the paddingAlgorithm property.
	 * 
	 */
	@Override
	public PaddingAlgorithmImpl getPaddingAlgorithm() {
		return paddingAlgorithm;
	}

	/**
	 * Sets the value of the paddingAlgorithm property.
	 * 
	 */
	public void setPaddingAlgorithm(PaddingAlgorithmImpl value) {
		this.paddingAlgorithm = value;
	}

	/**
	 * Gets the value of the baseAlgorithm property.
	 * 
	 * @return possible object is {@link SignatureAlgorithmBase }
	 * 
	 */
	@Override
	public SignatureAlgorithmBase getBaseAlgorithm() {
		return baseAlgorithm;
	}

	/**
	 * Sets the value of the baseAlgorithm property.
	 * 
	 * @param value allowed object is {@link SignatureAlgorithmBase }
	 * 
	 */
	public void setBaseAlgorithm(SignatureAlgorithmBase value) {
		this.baseAlgorithm = value;
	}

	/**
	 * Gets the value of the formatAlgorithm property.
	 * 
	 * @return possible object is {@link FormatAlgorithm }
	 * 
	 */
	@Override
	public FormatAlgorithm getFormatAlgorithm() {
		return formatAlgorithm;
	}

	/**
	 * Sets the value of the formatAlgorithm property.
	 * 
	 * @param value allowed object is {@link FormatAlgorithm }
	 * 
	 */
	public void setFormatAlgorithm(FormatAlgorithm value) {
		this.formatAlgorithm = value;
	}

	// The cast holds because Object.clone keeps the runtime class. Cloning failure is rethrown
	// unchecked so callers need no throws clause.
	@Override
	public SignatureAlgorithmImpl cloneInstance() {
		try {
			return (SignatureAlgorithmImpl) super.clone();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Object clone() {
		return cloneInstance();
	}

	@Override
	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;
		SignatureAlgorithmImpl other = (SignatureAlgorithmImpl) obj;
		if (!Objects.equals(digestAlgorithm, other.digestAlgorithm))
			return false;
		if (!Objects.equals(paddingAlgorithm, other.paddingAlgorithm))
			return false;
		if (!Objects.equals(baseAlgorithm, other.baseAlgorithm))
			return false;
		if (!Objects.equals(formatAlgorithm, other.formatAlgorithm))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return Objects.hash(digestAlgorithm, paddingAlgorithm, baseAlgorithm,
				formatAlgorithm);
	}

	private static final long serialVersionUID = -3519627071565236297L;

}
