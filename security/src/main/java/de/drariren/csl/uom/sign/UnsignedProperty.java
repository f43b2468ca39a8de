/*
 * Marker for sign properties that belong to the unsigned part; it adds no members.
 */
package de.drariren.csl.uom.sign;

public interface UnsignedProperty extends SignProperty {}
