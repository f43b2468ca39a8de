/*
 * Supplies the documents' streams to ConcatenatedInputStream one at a time, in list order, and
 * returns null once every document has been handed out.
 */
package de.drariren.csl.uom.util;

import de.drariren.csl.uom.Document;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ConcatedDocumentsInputStream extends ConcatenatedInputStream {

  private List<? extends Document> documents;

  private int nextStreamPtr = 0;

  public ConcatedDocumentsInputStream(List<? extends Document> documents) {
    this.documents = documents;
  }

  @Override
  protected InputStream getNextInputStream() throws IOException {

    // The index advances before the stream is opened, so a document whose getInputStream throws is
    // not tried again.
    if (nextStreamPtr < documents.size()) {
      // OK fetch the next stream
      return documents.get(nextStreamPtr++).getInputStream();
    }

    return null;
  }

}
