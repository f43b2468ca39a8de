package de.drariren.csl.validation.circuitbreaker;

/**
 * Settings of a circuit breaker: after failThreshold failures in a row the circuit opens; after
 * delay milliseconds it lets calls through again (half open) and closes after successThreshold
 * successful calls.
 */
public class CircuitBreakerOptions
{

  private final int failThreshold;

  private final int successThreshold;

  private final long delay;

  public CircuitBreakerOptions(int failThreshold, int successThreshold, long delay)
  {
    this.failThreshold = failThreshold;
    this.successThreshold = successThreshold;
    this.delay = delay;
  }

  public int getFailThreshold()
  {
    return failThreshold;
  }

  public int getSuccessThreshold()
  {
    return successThreshold;
  }

  /**
   * @return the time in milliseconds an open circuit stays open
   */
  public long getDelay()
  {
    return delay;
  }
}
