/*
 * Serves the signer's operations over HTTP. handle takes the last segment of the request path as
 * the operation name, reads the body as that operation needs, calls the matching inherited method
 * and writes the answer bytes. getStatus answers marshalled XML, and checkCard reads the body as a
 * UTF-8 serial number. The four request operations unmarshal their XML body with JAXB. Boolean
 * results are sent as the text "true" or "false".
 */
package de.dalrefen.ecard.client.webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import de.dalrefen.ecard.client.gui.Signer;
import de.dalrefen.ecard.client.model.FrameworkStatus;
import de.dalrefen.ecard.client.webservice.dynamic.DecryptRequest;
import de.dalrefen.ecard.client.webservice.dynamic.EncryptRequest;
import de.dalrefen.ecard.client.webservice.dynamic.SignRequest;
import de.dalrefen.ecard.client.webservice.dynamic.VerifyRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The signer's web service in its REST form, on the JDK's HTTP server: POST /rest/{operation}. A
 * request's body is the XML of the request (the same elements as in the SOAP form) or, for
 * checkCard, the serial number; getStatus answers the XML of the status, the other operations
 * answer true or false.
 */
public class SignerIntegratedInstanceRest extends SignerIntegratedInstance implements HttpHandler
{
  private static final Logger LOG = LogManager.getLogger(SignerIntegratedInstanceRest.class);

  public SignerIntegratedInstanceRest(Signer signer)
  {
    super(signer);
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException
  {
    String path = exchange.getRequestURI().getPath();
    // Only the text after the last slash counts: "/rest/signRequest" and "/x/signRequest" both
    // give "signRequest". A path ending in "/" gives an empty name, which falls to the 404 branch.
    String operation = path.substring(path.lastIndexOf('/') + 1);
    int status = 200;
    byte[] answer;
    try (InputStream in = exchange.getRequestBody())
    {
      switch (operation)
      {
        case "getStatus":
          ByteArrayOutputStream xml = new ByteArrayOutputStream();
          // Wrapping the status in a JAXBElement named frameworkStatus gives the XML that root
          // element name.
          JAXB.marshal(new JAXBElement<>(new QName("frameworkStatus"), FrameworkStatus.class, getStatus()), xml);
          answer = xml.toByteArray();
          break;
        case "checkCard":
          // trim drops spaces or a line break a caller sends around the serial number.
          answer = text(checkCard(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim()));
          break;
        case "signRequest":
          answer = text(signRequest(JAXB.unmarshal(new StreamSource(in), SignRequest.class)));
          break;
        case "verifyRequest":
          answer = text(verifyRequest(JAXB.unmarshal(new StreamSource(in), VerifyRequest.class)));
          break;
        case "encryptRequest":
          answer = text(encryptRequest(JAXB.unmarshal(new StreamSource(in), EncryptRequest.class)));
          break;
        case "decryptRequest":
          answer = text(decryptRequest(JAXB.unmarshal(new StreamSource(in), DecryptRequest.class)));
          break;
        default:
          status = 404;
          answer = ("unknown operation " + operation).getBytes(StandardCharsets.UTF_8);
      }
    }
    catch (RuntimeException e)
    {
      // Only runtime exceptions, such as a JAXB failure on a malformed body, become status 400
      // with the exception message. An IOException from reading the body propagates out of handle.
      LOG.error("REST {} failed", operation, e);
      status = 400;
      // String.valueOf turns a null message into the text "null" instead of throwing.
      answer = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
    }
    // The answer is built as a byte array first, so its exact length is known. An empty answer,
    // for example from an empty exception message, has length 0, which makes the JDK server use
    // chunked encoding.
    exchange.sendResponseHeaders(status, answer.length);
    try (OutputStream out = exchange.getResponseBody())
    {
      out.write(answer);
    }
  }

  /**
   * Gives "true" or "false" as UTF-8 bytes; every boolean operation answers with this body.
   */
  private static byte[] text(boolean value)
  {
    return Boolean.toString(value).getBytes(StandardCharsets.UTF_8);
  }
}
