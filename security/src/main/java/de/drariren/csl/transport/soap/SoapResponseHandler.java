/*
 * Turns an HTTP response into a SOAPMessage. The status is checked first, then the response
 * headers are copied into MimeHeaders, and the factory parses the body stream together with those
 * headers. Failures are thrown as SoapExceptionWrapper, so they can pass through the
 * HttpResponseHandler signature.
 */
package de.drariren.csl.transport.soap;

import de.drariren.csl.transport.HttpHeader;
import de.drariren.csl.transport.HttpResponse;
import de.drariren.csl.transport.HttpResponseHandler;

import jakarta.xml.soap.MessageFactory;
import jakarta.xml.soap.MimeHeaders;
import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * {@link HttpResponseHandler} für SOAP-Messages.
 */
public class SoapResponseHandler implements HttpResponseHandler<SOAPMessage>
{

  private MessageFactory messageFactory;

  /**
   * Default-Konstruktor mit der passenden {@link MessageFactory}.
   *
   * @param messageFactory
   * @throws SOAPException
   */
  public SoapResponseHandler(final MessageFactory messageFactory) throws SOAPException
  {
    this.messageFactory = messageFactory;
  }

  @Override
  public SOAPMessage handleResponse(final HttpResponse resp) throws IOException
  {
    checkResponseStatus(resp);
    MimeHeaders headers = createHeaders(resp);

    // The stream is closed once createMessage has returned or failed.
    try (InputStream is = resp.getContent())
    {
      return messageFactory.createMessage(headers, is);
    }
    catch (SOAPException e)
    {
      throw new SoapExceptionWrapper(e);
    }
  }

  /**
   * Passing the response headers lets the factory see the Content-Type when it parses the body. A
   * null header list gives empty MimeHeaders.
   */
  private MimeHeaders createHeaders(final HttpResponse resp)
  {
    List<HttpHeader> headers = resp.getHeader();
    MimeHeaders mimeHeaders = new MimeHeaders();
    if (headers != null)
    {
      for (HttpHeader header : headers)
      {
        mimeHeaders.addHeader(header.getName(), header.getValue());
      }
    }
    return mimeHeaders;
  }

  private void checkResponseStatus(final HttpResponse resp) throws SoapExceptionWrapper
  {
    final int status = resp.getStatus();

    // Bei SOAP-Faults wird der Status-Code 500 (INTERNAL_SERVER_ERROR) verwendet.
    if (status != 500 && status / 100 != 2)
    {
      // The body is consumed before throwing, so the rejected response is not left half read.
      resp.consumeContentQuietly();
      throw new SoapExceptionWrapper(new SOAPException("Bad response: " + status));
    }
  }

}
