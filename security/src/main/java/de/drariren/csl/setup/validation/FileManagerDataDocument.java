/*
 * Byte-array document that also carries a URL string. The string is set at construction with a
 * package-private setter, and toString returns it, so the document prints as its URL.
 */
package de.drariren.csl.setup.validation;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.docs.ByteArrayDocument;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

public class FileManagerDataDocument extends ByteArrayDocument implements Document
{

  @Setter(
    value = AccessLevel.PACKAGE)
  @Getter(
    value = AccessLevel.PACKAGE)
  private String url;

  public FileManagerDataDocument(byte[] content, String url)
  {
    super(content);
    setUrl(url);
  }

  @Override
  public String toString()
  {
    // Returns null if the document was built with a null url.
    return getUrl();
  }

}
