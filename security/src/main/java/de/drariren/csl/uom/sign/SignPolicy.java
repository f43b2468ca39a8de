/*
 * Marker type for named policies that govern signing; it adds no members.
 */
package de.drariren.csl.uom.sign;

import de.drariren.csl.uom.NamedPolicy;

public interface SignPolicy extends NamedPolicy {}
