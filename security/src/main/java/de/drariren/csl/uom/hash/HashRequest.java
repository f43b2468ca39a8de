package de.drariren.csl.uom.hash;

import de.drariren.csl.uom.Request;

/**
 * Hashing specific implementation of {@link Request}
 */
public interface HashRequest extends Request<HashPolicy, HashOptions> {

}
