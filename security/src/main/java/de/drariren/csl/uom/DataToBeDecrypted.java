package de.drariren.csl.uom;

import java.util.List;

/**
 * Represents alle data to decrypt.
 */
public interface DataToBeDecrypted
{

  /**
   * return the list of documents with data to be decrypted.
   */
  List<? extends Document> getDocuments();
}
