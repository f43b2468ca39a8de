package de.drariren.csc.health;

import java.io.IOException;

/**
 * A client of a service that answers pings at {@code <base>/health/ping}.
 */
public interface PingClient
{

  /**
   * Returns normally when the service answers the ping.
   *
   * @throws IOException if the service cannot be reached or answers with an error
   */
  void pingService() throws IOException;
}
