package de.dalrefen.ecard.client.webservice;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.AbstractHandler;

/**
 * Lets browsers call the SOAP service: adds the CORS headers to every answer and answers the
 * preflight OPTIONS requests itself; all other requests go on to the service.
 */
public class CorsHandlerWrapper extends AbstractHandler
{
  @Override
  public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response)
          throws IOException
  {
    response.setHeader("Access-Control-Allow-Origin", "*");
    response.setHeader("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
    response.setHeader("Access-Control-Allow-Headers", "Content-Type, SOAPAction");
    if ("OPTIONS".equalsIgnoreCase(request.getMethod()))
    {
      response.setStatus(HttpServletResponse.SC_OK);
      baseRequest.setHandled(true);
    }
  }
}
