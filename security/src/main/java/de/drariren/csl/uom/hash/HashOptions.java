package de.drariren.csl.uom.hash;

import de.drariren.csl.uom.Options;

/**
 * Hashing specific implementation of {@link Options}
 */
public interface HashOptions extends Options<HashPolicy> {

}
