/*
 * Base for SOAP clients that build a SAAJ message from an XML string, send it through the
 * HttpClient and parse the reply with the same MessageFactory. createSoapMessage turns body text
 * into a SOAPMessage. call splits that message's MIME headers into Content-Type, Content-Length
 * and the rest, then posts a SoapEntity and reads the answer through a SoapResponseHandler. get
 * only does the reading part. Both transport methods turn the wrapped exceptions coming out of the
 * HTTP layer back into the original SOAPException.
 */
package de.drariren.csl.transport.soap;

import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.HttpHeader;
import de.drariren.csl.transport.exception.ConnectionException;
import de.drariren.utils.secutils.SecurityUtils;

import jakarta.xml.soap.MessageFactory;
import jakarta.xml.soap.MimeHeader;
import jakarta.xml.soap.MimeHeaders;
import jakarta.xml.soap.SOAPBody;
import jakarta.xml.soap.SOAPConstants;
import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPMessage;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Abstrakte Basisklasse für SOAP-Clients.
 */
public abstract class AbstractSoapClient
{

  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractSoapClient.class);

  /**
   * Only read by filterHeader to choose a default Content-Type, so it must match one of the
   * SOAPConstants protocol names for a default to be found.
   */
  private String protocol;

  protected MessageFactory messageFactory;

  /**
   * Never assigned here, so a subclass must set it before call or get is used.
   */
  protected HttpClient httpClient;

  /**
   * Default-Konstruktor, der alle notwendigen Objekte vorinitialisiert.
   *
   * @throws SOAPException
   */
  public AbstractSoapClient() throws SOAPException
  {
    messageFactory = MessageFactory.newInstance();
    // This is the value of SOAPConstants.SOAP_1_1_PROTOCOL, so messages from this constructor
    // default to text/xml.
    protocol = "SOAP 1.1 Protocol";
  }

  /**
   * Konstruktor, der das SOAP-Protokoll akzeptiert, mit dem die passende
   * {@link MessageFactory} initialisiert wird.
   *
   * @param protocol
   * @throws SOAPException
   */
  public AbstractSoapClient(final String protocol) throws SOAPException
  {
    messageFactory = MessageFactory.newInstance(protocol);
    this.protocol = protocol;
  }

  /**
   * Erzeugt eine {@link SOAPMessage} aus einem String, der die XML-Daten enthält.
   *
   * @param soapBody
   * @return SOAPMessage
   * @throws SOAPException
   * @throws SAXException
   * @throws IOException
   * @throws ParserConfigurationException
   */
  protected SOAPMessage createSoapMessage(String soapBody)
          throws SOAPException, SAXException, IOException, ParserConfigurationException
  {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // Namespace awareness keeps the element namespaces intact when the parsed document is moved
    // into the SOAP body.
    dbf.setNamespaceAware(true);

    // Must happen before newDocumentBuilder, because the builder takes its settings from the
    // factory at creation.
    SecurityUtils.protectFactoryAgainstXXE(dbf);

    DocumentBuilder db = dbf.newDocumentBuilder();
    InputSource is = new InputSource();
    is.setCharacterStream(new StringReader(soapBody));

    Document doc = db.parse(is);

    SOAPMessage message = messageFactory.createMessage();
    SOAPBody body = message.getSOAPBody();
    body.addDocument(doc);
    // Saving updates the message's MIME headers, such as Content-Type, which filterHeader later
    // reads.
    if (message.saveRequired())
    {
      message.saveChanges();
    }

    return message;
  }

  /**
   * The SOAP exception from SoapEntity or SoapResponseHandler arrives inside SoapExceptionWrapper,
   * either directly or as the cause of a ConnectionException, and is rethrown unwrapped. Any other
   * transport failure becomes a new SOAPException.
   */
  protected SOAPMessage call(SOAPMessage request, URI to) throws SOAPException
  {
    HeaderFilterResult filteredHeaders = filterHeader(request);

    try
    {
      return httpClient.post(
              to, new SoapEntity(request, filteredHeaders.contentType, filteredHeaders.contentLength),
              new SoapResponseHandler(messageFactory), filteredHeaders.headers);

    }
    catch (ConnectionException e)
    {
      Throwable cause = e.getCause();
      if (cause != null && SoapExceptionWrapper.class.isInstance(cause))
      {
        SoapExceptionWrapper sew = SoapExceptionWrapper.class.cast(cause);

        throw sew.getDelegate();
      }
      throw new SOAPException(e);
    }
    catch (SoapExceptionWrapper e)
    {
      // This catch must come before the IOException one, because SoapExceptionWrapper is an
      // IOException subclass and Java rejects an unreachable catch.
      throw e.getDelegate();
    }
    catch (IOException e)
    {
      throw new SOAPException(e);
    }
  }

  protected SOAPMessage get(URI to) throws SOAPException
  {
    try
    {
      return httpClient.get(to, new SoapResponseHandler(messageFactory));
    }
    catch (ConnectionException e)
    {
      Throwable cause = e.getCause();
      if (cause != null && SoapExceptionWrapper.class.isInstance(cause))
      {
        SoapExceptionWrapper sew = SoapExceptionWrapper.class.cast(cause);

        throw sew.getDelegate();
      }
      throw new SOAPException(e);
    }
    catch (SoapExceptionWrapper e)
    {
      throw e.getDelegate();
    }
    catch (IOException e)
    {
      throw new SOAPException(e);
    }
  }

  /**
   * For example, the headers Content-Type "text/xml; charset=utf-8" and SOAPAction "x" give
   * contentType "text/xml; charset=utf-8", contentLength -1 and one forwarded header, SOAPAction.
   */
  private HeaderFilterResult filterHeader(SOAPMessage request)
  {
    HttpHeader[] headers = null;
    String contentType = null;
    int contentLength = -1;

    MimeHeaders mimeHeaders = request.getMimeHeaders();

    if (mimeHeaders != null)
    {
      ArrayList<HttpHeader> headerList = new ArrayList<>();
      Iterator<?> allHeaders = mimeHeaders.getAllHeaders();
      while (allHeaders.hasNext())
      {
        MimeHeader mh = (MimeHeader) allHeaders.next();

        String name = mh.getName();

        // Name matching is case-sensitive, so "content-type" would be forwarded as an ordinary
        // header instead.
        if (name.equals("Content-Type"))
        {
          contentType = mh.getValue();
        }
        else if (name.equals("Content-Length"))
        {
          try
          {
            // If the value cannot be parsed, contentLength stays -1, which SoapEntity reports as
            // the length.
            contentLength = Integer.parseInt(mh.getValue());
          }
          catch (NumberFormatException e)
          {
            String msg = "Can't parse ContentLength-Header";
            if (LOGGER.isDebugEnabled())
            {
              LOGGER.debug(msg, e);
            }
            LOGGER.info(msg);
          }
        }
        else
        {
          headerList.add(new HttpHeader(name, mh.getValue()));
        }
      }
      // Content-Type and Content-Length go to the entity, not to this array, so they are never
      // sent twice.
      headers = headerList.toArray(new HttpHeader[headerList.size()]);
    }

    if (headers == null)
    {
      headers = new HttpHeader[0];
    }

    if (contentType == null)
    {
      // For any other protocol string, such as the dynamic one, contentType stays null.
      if (protocol.equals(SOAPConstants.SOAP_1_1_PROTOCOL))
      {
        contentType = "text/xml";
      }
      else if (protocol.equals(SOAPConstants.SOAP_1_2_PROTOCOL))
      {
        contentType = "application/soap+xml";
      }
    }

    return new HeaderFilterResult(headers, contentType, contentLength);
  }

  /**
   * Holds the three values that filterHeader returns. Its fields are read directly by call.
   */
  private class HeaderFilterResult
  {

    private HttpHeader[] headers;

    private String contentType;

    private int contentLength;

    public HeaderFilterResult(HttpHeader[] headers, String contentType, int contentLength)
    {
      this.headers = headers;
      this.contentType = contentType;
      this.contentLength = contentLength;
    }
  }

}
