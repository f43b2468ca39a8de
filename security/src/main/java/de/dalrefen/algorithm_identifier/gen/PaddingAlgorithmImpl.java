package de.dalrefen.algorithm_identifier.gen;

import de.dalrefen.algorithm_identifier.PaddingAlgorithm;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * <p>
 * Java class for PaddingAlgorithm complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="PaddingAlgorithm">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:bos:algorithm:identifier}AbstractAlgorithm">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "PaddingAlgorithm")
public class PaddingAlgorithmImpl extends AbstractAlgorithm
		implements Serializable, Cloneable, PaddingAlgorithm {

	/**
	 * The cast holds because Object.clone keeps the runtime class. Cloning failure is rethrown
	 * unchecked so callers need no throws clause.
	 */
	@Override
	public PaddingAlgorithmImpl cloneInstance() {
		try {
			return (PaddingAlgorithmImpl) super.clone();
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
		return super.equals(obj);
	}

	/**
	 * With no arguments Objects.hash returns one constant value. Every instance hashes alike, so
	 * instances that equals treats as equal always share a hash code.
	 */
	@Override
	public int hashCode() {
		return Objects.hash();
	}

	private static final long serialVersionUID = -3919348465647852412L;

}
