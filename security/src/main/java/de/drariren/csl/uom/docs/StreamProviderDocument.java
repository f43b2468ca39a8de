package de.drariren.csl.uom.docs;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.ReferenceResolver;
import de.drariren.csl.uom.StreamProvider;

import java.io.IOException;
import java.io.InputStream;

/**
 * Document whose content comes from a {@link StreamProvider}; each {@link #getInputStream()} asks the provider for a
 * new stream.
 */
public class StreamProviderDocument implements Document {

  private final StreamProvider streamProvider;

  private final String name;

  private final String id;

  private String contentType;

  private ReferenceResolver referenceResolver;

  /**
   * @param streamProvider the source of the content
   * @param name the name of the document
   * @param id the id of the document
   */
  public StreamProviderDocument(StreamProvider streamProvider, String name, String id) {
    if (streamProvider == null) {
      throw new IllegalArgumentException("stream provider can not be null");
    }
    this.streamProvider = streamProvider;
    this.name = name;
    this.id = id;
  }

  @Override
  public InputStream getInputStream() throws IOException {
    return streamProvider.getInputStream();
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getContentType() {
    return contentType;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public ReferenceResolver getReferenceResolver() {
    return referenceResolver;
  }

  public void setReferenceResolver(ReferenceResolver referenceResolver) {
    this.referenceResolver = referenceResolver;
  }
}
