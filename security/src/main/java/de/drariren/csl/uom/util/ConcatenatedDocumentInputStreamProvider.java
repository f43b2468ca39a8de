/*
 * Creates a new concatenated stream over the document list on each call, each one starting again
 * at the first document; the list is held by reference.
 */
package de.drariren.csl.uom.util;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.StreamProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ConcatenatedDocumentInputStreamProvider implements StreamProvider {

  private List<? extends Document> documents;

  public ConcatenatedDocumentInputStreamProvider(List<? extends Document> documents) {
    this.documents = documents;
  }

  @Override
  public InputStream getInputStream() throws IOException {
    return new ConcatedDocumentsInputStream(documents);

  }

}
