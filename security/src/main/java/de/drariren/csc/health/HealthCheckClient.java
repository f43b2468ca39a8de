package de.drariren.csc.health;

import java.io.IOException;

/**
 * A client of a service that reports its health at {@code <base>/health}.
 */
public interface HealthCheckClient
{

  /**
   * @return the health the service reports
   * @throws IOException if the service cannot be reached or answers with an error
   */
  HealthSummary checkHealth() throws IOException;
}
