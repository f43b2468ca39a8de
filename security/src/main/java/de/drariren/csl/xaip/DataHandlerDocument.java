package de.drariren.csl.xaip;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.ReferenceResolver;

import jakarta.activation.DataHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * Simple POJO implementation that implements the {@link Document} interface for data objects using a data handler.
 * 
 */
public class DataHandlerDocument implements Document
{
  
  /**
   * the data handler
   */
  private DataHandler handler;
  
  /**
   * The data object id
   */
  private String id;
  
  /**
   * Creates a new data handler document
   * 
   * @param handler the data handler
   * @param id The data object id
   */
  public DataHandlerDocument(DataHandler handler, String id)
  {
    this.handler = handler;
    this.id = id;
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see de.drariren.csl.uom.Document#getInputStream()
   */
  @Override
  public InputStream getInputStream() throws IOException
  {
    // Each call delegates to the handler, so the stream comes from the handler's data source; the
    // caller is responsible for closing it.
    return handler.getInputStream();
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see de.drariren.csl.uom.Document#getName()
   */
  @Override
  public String getName()
  {
    // The data object id doubles as the name, so result entries for this document are labelled
    // with the id.
    return getId();
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see de.drariren.csl.uom.Document#getContentType()
   */
  @Override
  public String getContentType()
  {
    // No content type is supplied; null is returned for every instance.
    return null;
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see de.drariren.csl.uom.Document#getId()
   */
  @Override
  public String getId()
  {
    return id;
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see de.drariren.csl.uom.Document#getReferenceResolver()
   */
  @Override
  public ReferenceResolver getReferenceResolver()
  {
    // Always null: no resolver is offered for references from this document.
    return null;
  }
  
}
