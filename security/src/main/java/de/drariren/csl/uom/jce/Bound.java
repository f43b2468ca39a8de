/*
 * Holds one non-null numeric endpoint of a range and whether that endpoint is inclusive or
 * exclusive. The one-argument constructor makes it inclusive, and the inclusive and exclusive
 * queries forward to the stored BoundType.
 */
package de.drariren.csl.uom.jce;

import java.util.Objects;

public class Bound<T extends Number & Comparable<T>> {

	private final T value;
	private final BoundType boundType;

	@Override
	public String toString() {
		return "Bound [value="
				+ value + ", boundType=" + boundType + "]";
	}

	public static final BoundType DEFAULT_BOUND_TYPE = BoundType.INCLUSIVE;

	public Bound(T value) {
		this(value, DEFAULT_BOUND_TYPE);
	}

	public Bound(T value, BoundType boundType) {
		this.value = Objects.requireNonNull(value, "value is required");
		this.boundType = boundType;
	}

	public T getValue() {
		return value;
	}

	public BoundType getBoundType() {
		return boundType;
	}

	public boolean isInclusive() {
		return boundType.isInclusive();
	}

	public boolean isExclusive() {
		return boundType.isExclusive();
	}

}
