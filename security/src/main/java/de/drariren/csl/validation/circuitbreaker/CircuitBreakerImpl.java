/*
 * Counts failures against a budget of lives while CLOSED and switches to OPEN when the budget runs
 * out; after the delay, check moves OPEN to HALF_OPEN, where enough successes close it and a
 * single failure opens it again. Callers run check before a call and then report its outcome. All
 * three methods are synchronized on the instance, so state, openSince and the counters always
 * change together.
 */
package de.drariren.csl.validation.circuitbreaker;

import java.io.IOException;

public class CircuitBreakerImpl implements CircuitBreaker
{

  public static final short STATE_CLOSED = 1;

  public static final short STATE_HALF_OPEN = 2;

  public static final short STATE_OPEN = 3;

  private CircuitBreakerOptions options;

  private CircuitBreakerState state;

  private long openSince;

  private int successfullExecutionsInHalfOpenState = 0;

  /**
   * Failures left before opening; each success in CLOSED gives one back, capped at failThreshold.
   * With failThreshold 3, two failures leave 1, a success raises it to 2, and two more failures
   * reach 0 and open.
   */
  private int lives = 0;

  /**
   * Constructor for the circuit breaker implementation.
   *
   * @param options the used CircuitBreakerOptions containing failThreshold, succsessThreshold and a delay.
   *          The delay defines the time after that the state changes from OPEN to HALF_OPEN state.
   */
  public CircuitBreakerImpl(final CircuitBreakerOptions options)
  {
    this.state = CircuitBreakerState.CLOSED;
    this.options = options;
    this.lives = options.getFailThreshold();
  }

  @Override
  public synchronized void check() throws IOException
  {
    if (this.state == CircuitBreakerState.OPEN)
    {
      long now = System.currentTimeMillis();
      // Strict comparison: opened at time t with delay 1000, a check at t+1000 still throws, while
      // one at t+1001 switches to HALF_OPEN.
      if (now > this.openSince + this.options.getDelay())
      {
        this.state = CircuitBreakerState.HALF_OPEN;
        // Reset so that successes from an earlier half-open phase don't count toward closing.
        this.successfullExecutionsInHalfOpenState = 0;
      }
      else
      {
        throw new IOException("Open circuit breaker");
      }
    }
  }

  @Override
  public synchronized CircuitBreakerState reportSuccess()
  {
    if (this.state == CircuitBreakerState.HALF_OPEN)
    {
      this.successfullExecutionsInHalfOpenState++;
      if (this.successfullExecutionsInHalfOpenState >= this.options.getSuccessThreshold())
      {
        this.state = CircuitBreakerState.CLOSED;
        this.lives = this.options.getFailThreshold();
      }
    }
    else if (this.state == CircuitBreakerState.CLOSED)
    {
      if (this.lives < this.options.getFailThreshold())
      {
        this.lives++;
      }
    }
    return this.state;
  }

  @Override
  public synchronized CircuitBreakerState reportFailure()
  {
    if (this.state == CircuitBreakerState.CLOSED)
    {
      this.lives--;
      // Using <= means a failThreshold of 0 or less opens on the first failure.
      if (this.lives <= 0)
      {
        this.state = CircuitBreakerState.OPEN;
        this.openSince = System.currentTimeMillis();
      }
    }
    else if (this.state == CircuitBreakerState.HALF_OPEN)
    {
      this.state = CircuitBreakerState.OPEN;
      this.openSince = System.currentTimeMillis();
    }

    return this.state;
  }


}
