package de.drariren.csl.validation.revocation.crl;

import de.drariren.csl.validation.revocation.service.TimedRevocationRequestResponse;
import de.drariren.tslextension.ValMethodCRL;

import java.security.cert.X509CRL;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import lombok.Getter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This implementation of CRLRequester keeps track of the currently running requests per URL. Additional executions
 * of getCRL with the same URL while a request is running will result in waiting for the first response and
 * returning this response.
 *
 * This allows a concurrent extraction of the revocation information.
 */
@Getter
public class SmartCRLRequester implements CRLRequester
{

  private static final Logger LOGGER = LoggerFactory.getLogger(SmartCRLRequester.class);

  /**
   * Contains currently processed requests to trace parallel requests.
   */
  private Map<String, Future<TimedRevocationRequestResponse<X509CRL>>> currentRequests = new ConcurrentHashMap<>();

  private CRLRequester service;

  public SmartCRLRequester(CRLRequester service)
  {
    this.service = service;
  }

  @Override
  public TimedRevocationRequestResponse<X509CRL> getCRL(ValMethodCRL crlMethod)
  {
    return getCRL(crlMethod.getUrl());
  }

  @Override
  public TimedRevocationRequestResponse<X509CRL> getCRL(String url)
  {

    TimedRevocationRequestResponse<X509CRL> resp = null;
    CompletableFuture<TimedRevocationRequestResponse<X509CRL>> f = new CompletableFuture<>();
    Future<TimedRevocationRequestResponse<X509CRL>> future = currentRequests.putIfAbsent(url, f);
    // if a request for this URL is running, wait until this request is finished an use its results.
    if (future != null)
    {
      LOGGER.debug("Parallel ocsp request detected");
      try
      {
        resp = future.get();
        if (resp != null)
        {
          LOGGER.debug("Using result from parallel request. That saved me {} ms", resp.getRequestDuration());
        }
      }
      catch (InterruptedException e)
      {
        LOGGER.info("Exception during waiting of crl response", e);
        Thread.currentThread().interrupt();
      }
      catch (ExecutionException e)
      {
        // If the first request failed, waiters get null and do not retry on their own.
        LOGGER.info("Exception during waiting of crl response", e);
      }
    }
    else
    {
      // The future is registered before the request starts, so callers that arrive meanwhile wait
      // on it instead of downloading again.
      try
      {
        resp = service.getCRL(url);
        f.complete(resp);
      }
      catch (Exception e)
      {
        f.completeExceptionally(e);
      }
      finally
      {
        // do not touch this order
        currentRequests.remove(url);
        // Completing again here still releases waiters if something other than an Exception
        // escapes; a future that is already complete ignores the call. Removing the entry first
        // makes later calls start a fresh request.
        f.complete(resp);
      }
    }

    // Null when the request failed or no CRL was found.
    return resp;
  }
}
