package de.dalrefen.ecard.client.webservice;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.AbstractHandler;

/**
 * Lets browser pages served from this machine call the SOAP service: adds the CORS headers to every
 * answer, allowing only a loopback origin, and answers the preflight OPTIONS requests itself; all
 * other requests go on to the service.
 */
public class CorsHandlerWrapper extends AbstractHandler
{
  @Override
  public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response)
          throws IOException
  {
    String origin = request.getHeader("Origin");
    if (origin != null && origin.matches("https?://(localhost|127\\.0\\.0\\.1|\\[::1\\])(:\\d+)?"))
    {
      response.setHeader("Access-Control-Allow-Origin", origin);
    }
    response.setHeader("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
    response.setHeader("Access-Control-Allow-Headers", "Content-Type, SOAPAction");
    if ("OPTIONS".equalsIgnoreCase(request.getMethod()))
    {
      response.setStatus(HttpServletResponse.SC_OK);
      baseRequest.setHandled(true);
    }
  }
}
