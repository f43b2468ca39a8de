package de.drariren.csl.validation.circuitbreaker;

import java.io.IOException;

/**
 * Call check before each call, then report the outcome so the state can change.
 */
public interface CircuitBreaker
{

  /**
   * Reports a success. Returns the new state.
   */
  public CircuitBreakerState reportSuccess();

  /**
   * Reports a failure. Returns the new state.
   */
  public CircuitBreakerState reportFailure();

  /**
   * Checks if a call is allowed. Throws an IOException if not.
   *
   * @throws IOException
   */
  public void check() throws IOException;

}
