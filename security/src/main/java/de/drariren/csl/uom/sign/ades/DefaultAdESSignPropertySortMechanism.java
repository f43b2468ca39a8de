/*
 * A single shared instance reports the name AdES_EN_TS and hands out the default signed and
 * unsigned property sorters, which order each property by its class's position in a fixed list.
 */
package de.drariren.csl.uom.sign.ades;

import de.drariren.csl.uom.sign.SignPropertySortMechanism;
import de.drariren.csl.uom.sign.SignedProperty;
import de.drariren.csl.uom.sign.UnsignedProperty;

import java.util.Comparator;

/**
 * Default AdES property sorting mechanism.
 *
 */
public final class DefaultAdESSignPropertySortMechanism implements SignPropertySortMechanism {
	
	/**
	 * Same string that ConstraintSignPolicy.getSortMechanismName returns by default.
	 */
	public static final String DEFAULT_NAME = "AdES_EN_TS";
	
	@Override
	public String getName() {
		return DEFAULT_NAME;
	}
	
	/**
	 * The private constructor together with the final class makes this field the only instance.
	 */
	public static final SignPropertySortMechanism DEFAULT = new DefaultAdESSignPropertySortMechanism();
	
	/**
	 * Default-constructor.
	 */
	private DefaultAdESSignPropertySortMechanism() {}
	
	@Override
	public Comparator<SignedProperty> getSignedPropertyComparator() {
		return DefaultAdESSignedPropertySorter.DEFAULT;
	}
	
	@Override
	public Comparator<UnsignedProperty> getUnsignedPropertyComparator() {
		return DefaultAdESUnsignedPropertySorter.DEFAULT;
	}
	
}
