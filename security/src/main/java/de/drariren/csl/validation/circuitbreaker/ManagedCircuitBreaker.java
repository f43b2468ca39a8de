package de.drariren.csl.validation.circuitbreaker;

/**
 * Like CircuitBreakerImpl, but informs the CircuitBreakerManager if the state switches to CLOSED.
 */
public class ManagedCircuitBreaker extends CircuitBreakerImpl
{

  private CircuitBreakerManager manager;

  private String url;

  /**
   * Constructor for a managed circuit breaker.
   *
   * @param manager Informed if state switches to CLOSED.
   * @param url Used to inform the manager about the closed circuit breaker has to remove it from its map.
   * @param options Used to create the parent circuit breaker.
   */
  public ManagedCircuitBreaker(final CircuitBreakerManager manager, final String url,
    final CircuitBreakerOptions options)
  {
    super(options);
    this.manager = manager;
    this.url = url;
  }

  @Override
  public CircuitBreakerState reportSuccess()
  {
    // Any success that leaves the state CLOSED removes this url from the manager, including a
    // success reported while already closed.
    CircuitBreakerState state = super.reportSuccess();
    if (state == CircuitBreakerState.CLOSED)
    {
      this.manager.remove(this.url);
    }
    return state;
  }


}
