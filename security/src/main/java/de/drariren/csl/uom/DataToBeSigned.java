package de.drariren.csl.uom;

import java.util.List;

/**
 * Represents all the data to be signed.
 */
public interface DataToBeSigned
{

  /**
   * return the list of documents with data to be signed.
   */
  List<? extends Document> getDocuments();
}
