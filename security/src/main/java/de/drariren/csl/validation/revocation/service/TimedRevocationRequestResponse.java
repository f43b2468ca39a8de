package de.drariren.csl.validation.revocation.service;

/**
 * A response of a revocation server (CRL or OCSP) together with the time the request took.
 *
 * @param <T> type of the response, e.g. X509CRL or OCSPResp
 */
public class TimedRevocationRequestResponse<T>
{

  private final T response;

  /**
   * Duration of the request in milliseconds.
   */
  private final long requestDuration;

  public TimedRevocationRequestResponse(T response, long requestDuration)
  {
    this.response = response;
    this.requestDuration = requestDuration;
  }

  public T getResponse()
  {
    return response;
  }

  public long getRequestDuration()
  {
    return requestDuration;
  }
}
