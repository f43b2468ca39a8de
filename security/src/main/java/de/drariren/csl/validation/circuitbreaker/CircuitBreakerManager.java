/*
 * Keeps a breaker only for urls that have failed; any other url gets a fresh
 * ManagedClosedCircuitBreaker that forwards failures back here. The first failure creates and
 * stores a ManagedCircuitBreaker, which removes its own entry whenever a success leaves it CLOSED.
 * The map is concurrent, so lookups, additions and removals from different threads can overlap.
 */
package de.drariren.csl.validation.circuitbreaker;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages the saving/reading/deleting of circuit breakers for urls.
 */
public class CircuitBreakerManager
{

  private static final Logger LOGGER = LoggerFactory.getLogger(CircuitBreakerManager.class);

  private Map<String, CircuitBreaker> circuitBreakers;

  private CircuitBreakerOptions options;

  public CircuitBreakerManager(final CircuitBreakerOptions options)
  {
    this.options = options;
    this.circuitBreakers = new ConcurrentHashMap<>();
  }

  public CircuitBreaker get(final String url)
  {
    CircuitBreaker circuitBreaker = this.circuitBreakers.get(url);
    if (circuitBreaker != null)
    {
      return circuitBreaker;
    }
    else
    {
      // Not stored: each call makes a new instance whose check always passes.
      return new ManagedClosedCircuitBreaker(this, url);
    }
  }

  void reportFailure(final String url)
  {
    LOGGER.info("Adding circuit breaker for url {}", url);
    // computeIfAbsent creates at most one breaker per url, even when first failures race.
    CircuitBreaker cb = this.circuitBreakers.computeIfAbsent(url,
        key -> new ManagedCircuitBreaker(this, key, this.options));
    // Counts the failure on the breaker stored for this url, whether new or already present.
    cb.reportFailure();
  }

  void remove(final String url)
  {
    LOGGER.info("Removing circuit breaker for url {}", url);
    this.circuitBreakers.remove(url);
  }

  public Set<String> getUrls()
  {
    // Live key view of the map, reflecting later additions and removals.
    return this.circuitBreakers.keySet();
  }

}
