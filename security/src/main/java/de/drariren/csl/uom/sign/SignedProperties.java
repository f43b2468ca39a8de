/*
 * A mutable list of signed properties whose clone builds a new SignedProperties from the current
 * elements.
 */
package de.drariren.csl.uom.sign;

import java.util.ArrayList;
import java.util.Collection;

public class SignedProperties extends ArrayList<SignedProperty> implements Cloneable {
	
	private static final long serialVersionUID = 1L;
	
	public SignedProperties() {}
	
	public SignedProperties(Collection<? extends SignedProperty> c) {
		super(c);
	}
	
	public SignedProperties(int initialCapacity) {
		super(initialCapacity);
	}
	
	/**
	 * Copies element references only, so the clone and the original share the same property
	 * objects.
	 */
	@Override
	public Object clone() {
		return new SignedProperties(this);
	}
	
}
