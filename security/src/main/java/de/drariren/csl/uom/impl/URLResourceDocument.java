/*
 * Exposes a URL as a Document: the name and toString are the URL's text form, content comes from
 * opening the URL, and content type, id and reference resolver are always null.
 */
package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.ReferenceResolver;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class URLResourceDocument implements Document {

  private URL name;
  
  public URLResourceDocument(URL name) {
    this.name = name;
  }
  
  
  @Override
  public String getName() {
    return name.toString();
  }

  @Override
  public String getContentType() {
    return null;
  }

  @Override
  public String getId() {
    return null;
  }

  @Override
  public InputStream getInputStream() throws IOException {
    // Each call opens a new stream, which the caller must close.
    return name.openStream();
  }

  @Override
  public ReferenceResolver getReferenceResolver() {
    return null;
  }

  @Override
  public String toString() {
    return name != null ? name.toString() : "<NULL>";
  }
  
}
