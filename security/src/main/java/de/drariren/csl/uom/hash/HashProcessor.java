package de.drariren.csl.uom.hash;

import de.drariren.csl.uom.RequestProcessor;

/**
 * Request processor offering the {@link Hashing} operations.
 */
public interface HashProcessor extends RequestProcessor, Hashing {

}
