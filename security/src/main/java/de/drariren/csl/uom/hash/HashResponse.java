package de.drariren.csl.uom.hash;

import de.drariren.csl.uom.Response;

/**
 * Hashing specific implementation of {@link Response}
 */
public interface HashResponse extends Response<byte[]> {

}
