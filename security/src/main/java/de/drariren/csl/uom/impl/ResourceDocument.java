package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.ReferenceResolver;
import de.drariren.csl.uom.ResourceUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Document read from a class path resource. The resource name is name and id of the document; content type and
 * reference resolver are null.
 */
public class ResourceDocument implements Document {

  private final String resource;

  /**
   * @param resource class path name of the resource, e.g. "algo_cat_sogis_plus.xml-signed.xml"
   */
  public ResourceDocument(String resource) {
    if (resource == null || resource.isEmpty()) {
      throw new IllegalArgumentException("resource name can not be null or empty");
    }
    this.resource = resource;
  }

  @Override
  public String getName() {
    return resource;
  }

  @Override
  public String getContentType() {
    return null;
  }

  @Override
  public String getId() {
    return resource;
  }

  /**
   * Each call opens a new stream, which the caller has to close.
   *
   * @throws FileNotFoundException if the resource is not on the class path
   */
  @Override
  public InputStream getInputStream() throws IOException {
    InputStream stream = ResourceUtil.getResourceAsStream(resource);
    if (stream == null) {
      throw new FileNotFoundException("resource not found: " + resource);
    }
    return stream;
  }

  @Override
  public ReferenceResolver getReferenceResolver() {
    return null;
  }

  @Override
  public String toString() {
    return resource;
  }
}
