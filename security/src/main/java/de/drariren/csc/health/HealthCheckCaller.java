/*
 * Sends a GET with Accept: application/json to a health URI through the given HTTP client and maps
 * the answer to a HealthSummary; the string and URI overloads fall through to the handler
 * overload, using DEFAULT_HANDLER unless a caller passes its own.
 */
package de.drariren.csc.health;

import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.HttpHeader;
import de.drariren.csl.transport.HttpResponse;
import de.drariren.csl.transport.HttpResponseHandler;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/**
 * Calls a health endpoint and reads its answer into a {@link HealthSummary}.
 */
public final class HealthCheckCaller
{

  private static final ObjectMapper MAPPER = new ObjectMapper();

  private HealthCheckCaller()
  {
  }

  /**
   * Reads a 2xx JSON answer; other statuses throw.
   */
  static final HttpResponseHandler<HealthSummary> DEFAULT_HANDLER = resp -> {
    int status = resp.getStatus();
    // Any status outside 200 to 299, e.g. 503 or 304, throws before the body is read.
    if (status < 200 || status >= 300)
    {
      throw new IOException("Health check failed with status " + status + " " + resp.getStatusReason());
    }
    try (InputStream is = resp.getContent())
    {
      return MAPPER.readValue(is, HealthSummary.class);
    }
  };

  public static HealthSummary checkHealth(HttpClient client, String uri) throws IOException
  {
    // URI.create throws IllegalArgumentException, not IOException, on a malformed string.
    return checkHealth(client, URI.create(uri));
  }

  public static HealthSummary checkHealth(HttpClient client, URI uri) throws IOException
  {
    return checkHealth(client, uri, DEFAULT_HANDLER);
  }

  public static HealthSummary checkHealth(HttpClient client, URI uri, HttpResponseHandler<HealthSummary> handler)
    throws IOException
  {
    return client.get(uri, handler, new HttpHeader("Accept", "application/json"));
  }
}
