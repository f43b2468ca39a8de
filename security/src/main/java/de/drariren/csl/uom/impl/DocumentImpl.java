package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.ReferenceResolver;

import jakarta.activation.DataHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * Implements the {@link de.drariren.csl.uom.Document} interface based on a {@link DataHandler}.
 * 
 */
public class DocumentImpl implements Document {
  private final String id;
  private final String name;
  private final DataHandler dataHandler;
  private final String contentType;
  private final ReferenceResolver referenceResolver;

  /**
   * Constructs a new instance without reference resolver.
   * 
   * @param id the ID of the document. Is used to reference this document.
   * @param name the name of the document.
   * @param dataHandler a data handler for this documents' contents.
   * @param contentType the document's content type.
   */
  public DocumentImpl(String id, String name, DataHandler dataHandler, String contentType) {
    this(id, name, dataHandler, contentType, null);
  }
  
  /**
   * Constructs a new instance with all parameters.
   * 
   * @param id the ID of the document. Is used to reference this document.
   * @param name the name of the document.
   * @param dataHandler a data handler for this documents' contents.
   * @param contentType the document's content type.
   * @param referenceResolver method object that resolves references to other documents.
   */
  public DocumentImpl(String id, String name, DataHandler dataHandler, String contentType, ReferenceResolver referenceResolver) {
    this(id, name, dataHandler, contentType, referenceResolver, true);
  }

  /**
   * Constructs a new instance with all parameters.
   * 
   * @param id the ID of the document. Is used to reference this document.
   * @param name the name of the document.
   * @param dataHandler a data handler for this documents' contents.
   * @param contentType the document's content type.
   * @param referenceResolver method object that resolves references to other documents.
   * @param checkStringValues (optional) flag if string inputs are checked against null content, default true
   */
  public DocumentImpl(String id, String name, DataHandler dataHandler, String contentType, ReferenceResolver referenceResolver, boolean checkStringValues) {
    if (dataHandler == null) {
      throw new IllegalArgumentException("DataHandler can not be null");
    }
    if(checkStringValues){
      if (id == null || id.isEmpty()) {
        throw new IllegalArgumentException("id can not be null or empty");
      }
      if (name == null || name.isEmpty()) {
        throw new IllegalArgumentException("name can not be null or empty");
      }
      if (contentType == null || contentType.isEmpty()) {
        throw new IllegalArgumentException("format can not be null or empty");
      }
    }
    this.name = name;
    this.id = id;
    this.dataHandler = dataHandler;
    this.contentType = contentType;
    this.referenceResolver = referenceResolver;

  }

  @Override
  public String getContentType() {
    return contentType;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public InputStream getInputStream() throws IOException {
    ReferenceResolver referenceResolver = getReferenceResolver();
    if(referenceResolver != null && referenceResolver.canResolve(name)) {
      return referenceResolver.getReference(name);
    }
    return dataHandler.getInputStream();
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public ReferenceResolver getReferenceResolver() {
    return referenceResolver;
  }
}
