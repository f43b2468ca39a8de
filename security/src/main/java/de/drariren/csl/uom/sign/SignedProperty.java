/*
 * Marker for sign properties that belong to the signed part; it adds no members.
 */
package de.drariren.csl.uom.sign;

public interface SignedProperty extends SignProperty {}
