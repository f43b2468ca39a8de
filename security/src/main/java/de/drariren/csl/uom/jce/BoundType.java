/*
 * Two-valued endpoint flag where each constant stores its inclusiveness and exclusive is its
 * negation.
 */
package de.drariren.csl.uom.jce;

public enum BoundType {
	INCLUSIVE(true), EXCLUSIVE(false);

	private final boolean inclusive;

	BoundType(boolean inclusive) {
		this.inclusive = inclusive;
	}

	public boolean isInclusive() {
		return inclusive;
	}

	public boolean isExclusive() {
		return !inclusive;
	}
}
