/*
 * Wraps another OCSP requester so each request first passes through a circuit breaker that the
 * manager returns for the responder URL. The breaker is checked before the delegate is called. It
 * is told of success when the delegate returns and of failure when the delegate throws an
 * IOException. Build errors pass through without being reported either way.
 */
package de.drariren.csl.validation.revocation.ocsp;

import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.validation.circuitbreaker.CircuitBreaker;
import de.drariren.csl.validation.circuitbreaker.CircuitBreakerManager;
import de.drariren.csl.validation.circuitbreaker.CircuitBreakerOptions;
import de.drariren.csl.validation.revocation.service.TimedRevocationRequestResponse;

import java.io.IOException;
import java.security.cert.X509Certificate;

import org.bouncycastle.cert.ocsp.OCSPResp;

/**
 * This class is a wrapper around any {@link OCSPRequester}-instance. It adds a {@link CircuitBreaker} before every
 * request to the delegating OCSPRequester.
 *
 */
public class FailFastOCSPRequester implements OCSPRequester
{
  private OCSPRequester delegate;

  private CircuitBreakerManager manager;



  public FailFastOCSPRequester(OCSPRequester pDelegate, CircuitBreakerOptions pOptions)
  {
    delegate = pDelegate;
    manager = new CircuitBreakerManager(pOptions);
  }



  /**
   * Use this if you want to supply an existing (possibly mocked) circuit breaker manager.
   */
  public FailFastOCSPRequester(OCSPRequester pDelegate, CircuitBreakerManager pCircuitBreakerManager)
  {
    delegate = pDelegate;
    manager = pCircuitBreakerManager;
  }



  @Override
  public TimedRevocationRequestResponse<OCSPResp> getOCSPResponse(X509CertificateBaseFacade<?> pUserCert,
                                                                  X509Certificate pIssuerCert, String pUrl) throws IOException,
    OCSPRequestBuilderException
  {
    // The breaker is fetched from the manager by the URL string; if check throws, the delegate is
    // never contacted.
    CircuitBreaker circuitBreaker = manager.get(pUrl);
    circuitBreaker.check();
    try
    {
      TimedRevocationRequestResponse<OCSPResp> response = delegate.getOCSPResponse(pUserCert, pIssuerCert, pUrl);
      // Reported whenever the delegate returns normally, even if it returns null.
      circuitBreaker.reportSuccess();
      return response;
    }
    catch (IOException e)
    {
      // Only an IOException counts as a failure, and it is rethrown unchanged so callers still see
      // the original cause.
      circuitBreaker.reportFailure();
      throw e;
    }
  }
}
