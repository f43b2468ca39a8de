package de.dalrefen.algorithm_identifier.gen;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p>
 * Java class for DigestAlgorithm complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="DigestAlgorithm">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:bos:algorithm:identifier}AbstractAlgorithm">
 *       &lt;sequence>
 *         &lt;element name="digestSize" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"digestSize"})
@XmlRootElement(name = "DigestAlgorithm")
public class DigestAlgorithmImpl extends AbstractAlgorithm
		implements Serializable, Cloneable, DigestAlgorithm {

	// Primitive int, so an unset size reads as 0 rather than null. The schema element has no
	// minOccurs, so it is required.
	protected int digestSize;

	/**
	 * Gets the value of the digestSize property.
	 * 
	 */
	@Override
	public int getDigestSize() {
		return digestSize;
	}

	/**
	 * Sets the value of the digestSize property.
	 * 
	 */
	public void setDigestSize(int value) {
		this.digestSize = value;
	}

	// The cast is sound because Object.clone keeps the runtime class. Cloning failure is wrapped
	// as unchecked, so callers need no throws clause.
	@Override
	public DigestAlgorithmImpl cloneInstance() {
		try {
			return (DigestAlgorithmImpl) super.clone();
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
		DigestAlgorithmImpl other = (DigestAlgorithmImpl) obj;
		return digestSize == other.digestSize;
	}

	@Override
	public int hashCode() {
		// Only digestSize is hashed. equals always compares it, so equal instances get equal hash
		// codes.
		return Objects.hash(digestSize);
	}

	private static final long serialVersionUID = 9171514138064665231L;
}
