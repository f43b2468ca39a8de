package de.drariren.csl.uom.docs;

import de.drariren.csl.uom.impl.UnparsedDocument;

import java.io.IOException;
import java.io.InputStream;

/**
 * Document made from an input stream. The stream is read once when the document is made (kept in memory, large
 * content in a temporary swap file), so the document can be read any number of times afterwards. The caller still
 * closes the given stream.
 */
public class StreamDocument extends DelegatingStreamDocument implements UnparsedDocument {

  /**
   * @param id the id of the document
   * @param name the name of the document
   * @param stream the content, read to its end here
   * @param contentType the content type, may be null
   * @throws IOException if the stream can not be read
   */
  public StreamDocument(String id, String name, InputStream stream, String contentType) throws IOException {
    super(id, name, stream, contentType);
  }

}
