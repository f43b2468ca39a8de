package de.drariren.csl.remote.sign.bnotk;

import de.drariren.csl.transport.ApacheHttpEntityFacade;
import de.drariren.csl.transport.HttpHeader;
import de.drariren.csl.transport.HttpRequest;
import de.drariren.csl.transport.HttpResponse;
import de.drariren.csl.transport.exception.ConnectionException;

import java.io.IOException;
import java.net.URI;
import java.security.KeyStore;

import org.apache.http.auth.InvalidCredentialsException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;

/**
 * Basic simple non unified interface for bnotk service http facade.
 */
public interface BNotKHttpFacade
{

  /**
   * HTTP delete request
   *
   * @param pUri target URI
   * @param pHeader optional headers
   * @return the response
   * @throws ConnectionException on error
   */
  HttpResponse delete(URI pUri, HttpHeader... pHeader) throws ConnectionException;

  /**
   *
   * @param pHttpRequest the request to exec
   * @param pHttpClientContext thecontext
   * @param pApacheHttpEntityFacade an entity facave
   * @param pHeader optional headers
   * @return closeable http response
   * @throws java.io.IOException on error
   * @throws org.apache.http.auth.InvalidCredentialsException on error
   */
  CloseableHttpResponse doRequest(HttpRequestBase pHttpRequest,
                                  HttpClientContext pHttpClientContext,
                                  ApacheHttpEntityFacade pApacheHttpEntityFacade,
                                  HttpHeader... pHeader) throws IOException, InvalidCredentialsException;

  /**
   * HTTP get request
   *
   * @param pUri the target uri
   * @param pHeader optional headers
   * @return http response
   * @throws ConnectionException on error
   */
  HttpResponse get(URI pUri, HttpHeader... pHeader) throws ConnectionException;

  /**
   * Returns the Apache client behind this facade. Responses returned as CloseableHttpResponse,
   * from doRequest and the methods ending in "It", must be closed by the caller to release their
   * connection.
   */
  HttpClient getHttpClient();

  /**
   * HTTP get request returning the closeable response
   *
   * @param pUri the target uri
   * @param pHeader optional headers
   * @return http response
   * @throws ConnectionException on error
   */
  CloseableHttpResponse getIt(URI pUri, HttpHeader... pHeader) throws ConnectionException;

  /**
   * HTTP post request
   *
   * @param pUri the target uri
   * @param pEntity the request or entity
   * @param pHeader optional headers
   * @return http response
   * @throws ConnectionException on error
   */
  HttpResponse post(URI pUri, HttpRequest pEntity, HttpHeader... pHeader) throws ConnectionException;

  /**
   * HTTP post request returning the closeable response
   *
   * @param pUri the target uri
   * @param pRequest the optional request
   * @param pHeader optional headers
   * @return closeable http response
   * @throws ConnectionException on error
   */
  CloseableHttpResponse postIt(URI pUri, HttpRequest pRequest, HttpHeader... pHeader) throws ConnectionException;

  /**
   * HTTP put request
   *
   * @param pUri the target uri
   * @param pEntity the request or entity
   * @param pHeader optional headers
   * @return http response
   * @throws ConnectionException on error
   */
  HttpResponse put(URI pUri, HttpRequest pEntity, HttpHeader... pHeader) throws ConnectionException;

  /**
   * HTTP put request returning the closeable response
   *
   * @param pUri the target uri
   * @param pRequest the optional request
   * @param pHeader optional headers
   * @return closeable http response
   * @throws ConnectionException on error
   */
  CloseableHttpResponse putIt(URI pUri, HttpRequest pRequest, HttpHeader... pHeader) throws ConnectionException;

  /**
   * Derives the bnotk specific facade from this one.
   *
   * @param pProviderName the specific provider to use in the bnotk case
   * @param pKeyStore key storage or <b>null</b>
   * @return instance of {@link BNotKHttpFacade} except on error
   */
  BNotKHttpFacade deriveBNotK(String pProviderName, KeyStore pKeyStore);
}
