/*
 * Adapts a Document to StreamableInputData by forwarding name and stream requests to the wrapped
 * document.
 */
package de.drariren.csl.vi;

import de.dalrefen.ci.StreamableInputData;
import de.drariren.csl.uom.Document;

import java.io.IOException;
import java.io.InputStream;

public class StreamableCSLDocument implements StreamableInputData
{

  private Document doc;

  /**
   * The document is not checked for null, so a null one fails only when a getter is called.
   */
  public StreamableCSLDocument(Document doc)
  {
    this.doc = doc;
  }

  @Override
  public String getName()
  {
    return doc.getName();
  }

  @Override
  public InputStream getInputStream() throws IOException
  {
    return doc.getInputStream();
  }

}
