/*
 * Wraps another CRL requester with one circuit breaker per URL. Each request first consults the
 * breaker, then calls the delegate, and reports either success or an IOException back to the
 * breaker. The breakers come from a manager that is either created here from options or shared
 * with other users.
 */
package de.drariren.csl.validation.revocation.crl;

import de.drariren.csl.validation.circuitbreaker.CircuitBreaker;
import de.drariren.csl.validation.circuitbreaker.CircuitBreakerManager;
import de.drariren.csl.validation.circuitbreaker.CircuitBreakerOptions;
import de.drariren.csl.validation.revocation.service.TimedRevocationRequestResponse;
import de.drariren.tslextension.ValMethodCRL;

import java.io.IOException;
import java.security.cert.X509CRL;

public class FailFastCRLRequester implements CRLRequester
{

  private CRLRequester delegate;

  private CircuitBreakerManager manager;

  public FailFastCRLRequester(CRLRequester delegate, CircuitBreakerOptions options)
  {
    this.delegate = delegate;
    this.manager = new CircuitBreakerManager(options);
  }

  /**
   * Passing a shared manager lets several requesters use the same per-URL breakers.
   */
  public FailFastCRLRequester(CRLRequester delegate, CircuitBreakerManager manager)
  {
    this.delegate = delegate;
    this.manager = manager;
  }

  @Override
  public TimedRevocationRequestResponse<X509CRL> getCRL(ValMethodCRL crlMethod) throws IOException
  {
    // The breaker is keyed by the method's URL, while the delegate still receives the whole method
    // object.
    return getCRL(crlMethod.getUrl(), crlMethod, delegate::getCRL);
  }

  @Override
  public TimedRevocationRequestResponse<X509CRL> getCRL(String url) throws IOException
  {
    return getCRL(url, url, delegate::getCRL);
  }

  private <I> TimedRevocationRequestResponse<X509CRL> getCRL(String url, I input, CRLGetterFunction<I> f) throws IOException
  {
    CircuitBreaker circuitBreaker = this.manager.get(url);
    circuitBreaker.check();
    try
    {
      TimedRevocationRequestResponse<X509CRL> response = f.apply(input);
      // A null response also counts as success. Only an IOException is reported as a failure;
      // other exceptions pass through without any report.
      circuitBreaker.reportSuccess();
      return response;
    }
    catch (IOException e)
    {
      circuitBreaker.reportFailure();
      throw e;
    }
  }

  @FunctionalInterface
  private interface CRLGetterFunction<I>
  {
    TimedRevocationRequestResponse<X509CRL> apply(I methodOrURL) throws IOException;
  }

}
