package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.ReferenceResolver;

import jakarta.activation.DataHandler;

import java.io.IOException;
import java.io.InputStream;

public class DataHandlerReferenceResolver implements ReferenceResolver {

  private final String documentId;

  private final DataHandler dataHandler;

  public DataHandlerReferenceResolver(String id, DataHandler dataHandler) {
    this.documentId = id;
    this.dataHandler = dataHandler;
  }

  /**
   * returns the stream of the data handler, regardless of the given uri
   * @return stream of the data handler
   */
  @Override
  public InputStream getReference(String uri) {
    try {
      return dataHandler.getInputStream();
    } catch (IOException e) {
      throw new RuntimeException("failed to open data handler stream");
    }
  }

  @Override
  public boolean canResolve(String uri)
  {
    return documentId.equals(uri) || ("#" + documentId).equals(uri);
  }
}
