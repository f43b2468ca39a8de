package de.drariren.csc.health;

import de.drariren.csl.transport.HttpResponse;
import de.drariren.csl.transport.HttpResponseHandler;

import java.io.IOException;

/**
 * Accepts any 2xx answer to a ping and fails on every other status.
 */
public class PingResponseHandler implements HttpResponseHandler<Void>
{

  @Override
  public Void handleResponse(HttpResponse resp) throws IOException
  {
    int status = resp.getStatus();
    if (status < 200 || status >= 300)
    {
      throw new IOException("Ping failed with status " + status + " " + resp.getStatusReason());
    }
    return null;
  }
}
