package de.drariren.csl.transport.entity;

import de.drariren.csl.transport.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Conveniens class to create HttpRequests based on the content of the InputStream
 */
public class InputStreamRequest implements HttpRequest
{
  private InputStream is;

  private String contentType;

  private String contentEncoding;

  private long contentLength;

  /**
   * @param is the payload
   * @param contentType content-type of the message
   * @param contentEncoding encoding of the message
   */
  public InputStreamRequest(InputStream is, String contentType, String contentEncoding)
  {
    // -1 marks the length as unknown.
    this(is, contentType, contentEncoding, -1L);
  }

  /**
   * @param is the payload
   * @param contentType content-type of the message
   * @param contentEncoding encoding of the message
   * @param contentLength lenght of the message
   */
  public InputStreamRequest(InputStream is,
                            String contentType,
                            String contentEncoding,
                            long contentLength)
  {
    // The stream belongs to the caller. It is never reset or closed here.
    this.is = is;
    this.contentType = contentType;
    this.contentEncoding = contentEncoding;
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
    // This reads the stream to its end. A second writeTo therefore sends nothing, and the stream
    // is left open.
    IOUtils.copyLarge(is, outstream);
  }

  @Override
  public long getContentLength()
  {
    return contentLength;
  }

}
