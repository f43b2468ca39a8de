package de.drariren.csl.validation.circuitbreaker;

/**
 * Circuit breaker states:<br><br>
 *
 * <ul>
 * <li>OPEN: blocks all calls</li>
 * <li>HALF OPEN: accepts a certain number of calls that are tested to trigger the state CLOSED or OPEN again</li>
 * <li>CLOSED: accepts all calls</li>
 * </ul>
 */
public enum CircuitBreakerState
{
  /**
   * Block all calls.
   */
  OPEN,

  /**
   * Accept a certain number of calls that are tested to trigger the state CLOSED or OPEN again.
   */
  HALF_OPEN,

  /**
   * Accept all calls.
   */
  CLOSED;
}
