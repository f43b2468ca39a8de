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
 * CounterSignatureType
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="CounterSignatureType", propOrder={"counterSignature"})
public class CounterSignatureType extends AttributeBaseType implements Serializable, Cloneable {

	// Kept fixed so instances serialized earlier still deserialize.
	private static final long serialVersionUID = -4687545670575011595L;

	@XmlElement(required=true)
	protected List<SignatureReferenceType> counterSignature;
	
	/**
	 * Gets the VALUE of the counterSignature property.
	 * 
	 * <p>
	 * It is not possible to use the method setCounterSignature(List<SignatureReferenceType>) to set the
	 * property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCounterSignature().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link SignatureReferenceType }
	 * 
	 * 
	 */
	public List<SignatureReferenceType> getCounterSignature() {
		// Created on first access so callers never get null; with no setter, the returned live
		// list is the only way to fill this property.
		if (counterSignature == null) {
			counterSignature = new ArrayList<>();
		}
		return this.counterSignature;
	}
	
	
	@Override
	public CounterSignatureType cloneInstance() {
		try {
			return (CounterSignatureType) super.clone();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public Object clone() {
		return cloneInstance();
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same class; a subclass instance is never equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final CounterSignatureType other = (CounterSignatureType) obj;
		if (!Objects.equals(this.counterSignature, other.counterSignature)) {
			return false;
		}
		// signed is inherited from AttributeBaseType, so it is compared here alongside the own
		// field.
		if (!Objects.equals(this.signed, other.signed)) {
			return false;
		}
		return true;
	}
	
	
	@Override
	public int hashCode() {
		// Only the list is hashed; signed does not contribute.
		return Objects.hash(counterSignature);
	}
	
}
