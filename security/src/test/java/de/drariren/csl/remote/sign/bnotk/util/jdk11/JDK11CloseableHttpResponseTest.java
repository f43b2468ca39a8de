/*
 * Wraps a JDK HttpResponse with one header and a small body in JDK11CloseableHttpResponse, then
 * reads the header back through the wrapper's getFirstHeader to check the value is unchanged.
 */
package de.drariren.csl.remote.sign.bnotk.util.jdk11;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpHeaders;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.net.ssl.SSLSession;

import org.junit.jupiter.api.Test;

class JDK11CloseableHttpResponseTest
{

  @Test
  void headerValuesAreReadAsSent() throws Exception
  {
    // HttpHeaders.of runs its filter on each name and value; this lambda accepts all of them, so
    // the single Content-Type entry is kept.
    HttpHeaders headers = HttpHeaders.of(Map.of("Content-Type", List.of("application/json")), (name, value) -> true);

    JDK11CloseableHttpResponse response = new JDK11CloseableHttpResponse(true, response(headers, "[]".getBytes()));

    assertEquals("application/json", response.getFirstHeader("Content-Type").getValue());
  }

  /**
   * Builds an HttpResponse with the given headers and body, status 200, HTTP/1.1 and a fixed URI.
   * It has no request, and its previous response and SSL session are empty.
   */
  private static HttpResponse<byte[]> response(HttpHeaders headers, byte[] body)
  {
    return new HttpResponse<byte[]>()
    {
      @Override
      public int statusCode()
      {
        return 200;
      }

      @Override
      public HttpRequest request()
      {
        return null;
      }

      @Override
      public Optional<HttpResponse<byte[]>> previousResponse()
      {
        return Optional.empty();
      }

      @Override
      public HttpHeaders headers()
      {
        return headers;
      }

      @Override
      public byte[] body()
      {
        return body;
      }

      @Override
      public Optional<SSLSession> sslSession()
      {
        return Optional.empty();
      }

      @Override
      public URI uri()
      {
        return URI.create("https://localhost/keys");
      }

      @Override
      public HttpClient.Version version()
      {
        return HttpClient.Version.HTTP_1_1;
      }
    };
  }
}
