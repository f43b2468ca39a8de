package de.drariren.csl.uom.decrypt;

import de.drariren.csl.uom.RequestProcessor;

/**
 * The interface to be implemented by all classes that can handle decrypt requests.
 */
public interface DecryptProcessor extends Decrypting, RequestProcessor {

}
