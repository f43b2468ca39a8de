package de.drariren.csl.uom.hash;

import de.drariren.csl.uom.Policy;

/**
 * Hashing specific implementation of {@link Policy}
 */
public interface HashPolicy extends Policy {

}
