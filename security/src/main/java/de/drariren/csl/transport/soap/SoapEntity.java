/*
 * Adapts a SOAPMessage to the HttpRequest interface, so the HTTP client can stream it and learn
 * its type, encoding and length. A SOAPException thrown while writing is wrapped in an IOException
 * subclass, which AbstractSoapClient unwraps again.
 */
package de.drariren.csl.transport.soap;

import de.drariren.csl.transport.HttpRequest;

import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPMessage;

import java.io.IOException;
import java.io.OutputStream;

/**
 * {@link HttpRequest} für SOAP-Requests.
 */
public class SoapEntity implements HttpRequest
{

  private SOAPMessage message;

  private String contentType;

  private int contentLength;

  /**
   * Default-Konstruktor für SOAP-Requests.
   *
   * @param message
   * @param contentType
   * @param contentLength
   */
  public SoapEntity(SOAPMessage message, String contentType, int contentLength)
  {
    this.message = message;
    this.contentType = contentType;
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
    // Fixed value, independent of the message's own charset.
    return "UTF-8";
  }

  @Override
  public long getContentLength()
  {
    // This is -1 when the Content-Length header was missing or could not be parsed.
    return contentLength;
  }

  @Override
  public void writeTo(OutputStream outstream) throws IOException
  {
    try
    {
      message.writeTo(outstream);
    }
    catch (SOAPException e)
    {
      // The interface allows only IOException, so the SOAPException travels inside
      // SoapExceptionWrapper.
      throw new SoapExceptionWrapper(e);
    }
  }

}
