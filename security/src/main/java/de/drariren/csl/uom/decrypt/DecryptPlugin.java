package de.drariren.csl.uom.decrypt;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;

import java.util.List;

/**
 * Base interface of all Core plugins supporting decryption.
 */
public interface DecryptPlugin extends Decrypting, Plugin {

  /**
   * Whether one call can decrypt several data items, per its name.
   */
  boolean isMultipleDecryptDataPlugin();

  /**
   * Document classes this plugin returns as decryption output.
   */
  List<Class<? extends Document>> getDocumentOutputClasses();
}
