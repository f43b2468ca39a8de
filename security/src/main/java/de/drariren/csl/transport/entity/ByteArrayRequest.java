package de.drariren.csl.transport.entity;

import de.drariren.csl.transport.HttpRequest;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * HttpRequest implementation which receives the data by parameter.
 */
public class ByteArrayRequest implements HttpRequest
{
  private byte[] data;

  private String contentType;

  private String contentEncoding;

  /**
   * @param contentType value for content-type header element
   * @param contentEncoding value for content-encoding header element
   * @param data the data of the request
   */
  public ByteArrayRequest(byte[] data, String contentType, String contentEncoding)
  {
    // The array is kept by reference, not copied, so later changes by the caller show up in both
    // the written bytes and the reported length.
    this.data = data;
    this.contentType = contentType;
    this.contentEncoding = contentEncoding;
  }

  /**
   * Defaults to UTF-8 as content-encoding an Octet-stream as content-type value
   * 
   * @param data data of the HttpRequest
   */
  public ByteArrayRequest(byte[] data)
  {
    this.data = data;
    // These defaults are fixed whatever the bytes hold; use the three-argument constructor to send
    // other header values.
    this.contentType = "application/octet-stream";
    this.contentEncoding = "UTF-8";
  }

  /**
   * @return the content-type
   */
  @Override
  public String getContentType()
  {
    return contentType;
  }

  /**
   * @return the content-encoding
   */
  @Override
  public String getContentEncoding()
  {
    return contentEncoding;
  }

  /**
   * writes the data into the output stream
   */
  @Override
  public void writeTo(OutputStream outstream) throws IOException
  {
    IOUtils.write(data, outstream);
  }

  /**
   * @return the length of the data array
   */
  @Override
  public long getContentLength()
  {
    // A null array makes this throw NullPointerException.
    return data.length;
  }

}
