package de.drariren.csl.validation.circuitbreaker;

import java.io.IOException;

/**
 * A circuit breaker which is not open.
 *
 * <ul>
 * <li>reportSuccess() returns CLOSED</li>
 * <li>reportFailure() informs about an open circuit breaker and returns CLOSED</li>
 * <li>check() always allows the call</li>
 * </ul>
 *
 */
public class ManagedClosedCircuitBreaker implements CircuitBreaker
{

  private CircuitBreakerManager manager;

  private String url;

  public ManagedClosedCircuitBreaker(final CircuitBreakerManager circuitBreakerManager, final String url)
  {
    this.manager = circuitBreakerManager;
    this.url = url;
  }

  /**
   * Always returns {@link CircuitBreakerState#CLOSED}.
   */
  @Override
  public CircuitBreakerState reportSuccess()
  {
    return CircuitBreakerState.CLOSED;
  }

  /**
   * Informs the circuit breaker manager about an open circuit. Always returns {@link CircuitBreakerState#CLOSED}.
   */
  @Override
  public CircuitBreakerState reportFailure()
  {
    // Stores a real breaker in the manager with this failure counted. This instance stays closed,
    // so the new state is only visible through a later get.
    this.manager.reportFailure(this.url);
    return CircuitBreakerState.CLOSED;
  }

  /**
   * Always allows the call.
   */
  @Override
  public void check() throws IOException
  {}

}
