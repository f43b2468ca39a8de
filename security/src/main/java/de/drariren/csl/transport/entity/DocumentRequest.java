package de.drariren.csl.transport.entity;

import de.drariren.csl.transport.HttpRequest;
import de.drariren.csl.uom.Document;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Request which transfers the content of a Document.
 * If the size of the document is known it is recommended to use the constructor with an explicit contentLength
 * parameter.
 */
public class DocumentRequest implements HttpRequest
{
  private Document document;

  private String contentType;

  private String contentEncoding;

  private long contentLength;

  /**
   * @param document document to be sent
   * @param contentType value for content-type header element
   * @param contentEncoding content-encoding header element
   */
  public DocumentRequest(Document document, String contentType, String contentEncoding)
  {
    // -1 marks the length as unknown. MultipartFormRequest uses the same value when the size
    // cannot be known in advance.
    this(document, contentType, contentEncoding, -1L);
  }

  /**
   * @param document document to be sent
   * @param contentType value for content-type header element
   * @param contentEncoding content-encoding header element
   * @param contentLength content-length header element
   */
  public DocumentRequest(Document document,
                         String contentType,
                         String contentEncoding,
                         long contentLength)
  {
    this.document = document;
    this.contentType = contentType;
    this.contentEncoding = contentEncoding;
    // The length is not checked against the document. It is reported exactly as given, so a wrong
    // value gives a header that disagrees with the bytes written.
    this.contentLength = contentLength;
  }

  @Override
  public String getContentType()
  {
    return contentType;
  }

  @Override
  public String getContentEncoding()
  {
    return contentEncoding;
  }

  @Override
  public void writeTo(OutputStream outstream) throws IOException
  {
    // A new stream is taken from the document on every call and closed even if copying fails. The
    // output stream stays open for the caller.
    try (InputStream is = document.getInputStream())
    {
      IOUtils.copy(is, outstream);
    }
  }

  @Override
  public long getContentLength()
  {
    return contentLength;
  }

}
