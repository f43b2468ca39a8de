/*
 * A mutable list of unsigned properties whose clone builds a new UnsignedProperties from the
 * current elements.
 */
package de.drariren.csl.uom.sign;

import java.util.ArrayList;
import java.util.Collection;

public class UnsignedProperties extends ArrayList<UnsignedProperty> implements Cloneable {
	
	private static final long serialVersionUID = 1L;
	
	public UnsignedProperties() {}
	
	public UnsignedProperties(Collection<? extends UnsignedProperty> c) {
		super(c);
	}
	
	public UnsignedProperties(int initialCapacity) {
		super(initialCapacity);
	}
	
	/**
	 * Copies element references only, so the clone and the original share the same property
	 * objects.
	 */
	@Override
	public Object clone() {
		return new UnsignedProperties(this);
	}
	
}
