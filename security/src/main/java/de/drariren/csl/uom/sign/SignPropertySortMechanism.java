/*
 * Names an ordering for signature properties and supplies comparators for signed and unsigned
 * properties; the defaults return PropertiesUtil.noChangeComparator() under the name "default".
 */
package de.drariren.csl.uom.sign;

import de.drariren.csl.uom.sign.props.PropertiesUtil;

import java.util.Comparator;

public interface SignPropertySortMechanism {
	
	/**
	 * Name that getName reports unless an implementation overrides it.
	 */
	public static String DEFAULT = "default";
	
	public default String getName() {
		return DEFAULT;
	}
	
	public default Comparator<SignedProperty> getSignedPropertyComparator() {
		return PropertiesUtil.noChangeComparator();
	}
	
	public default Comparator<UnsignedProperty> getUnsignedPropertyComparator() {
		return PropertiesUtil.noChangeComparator();
	}
	
}
