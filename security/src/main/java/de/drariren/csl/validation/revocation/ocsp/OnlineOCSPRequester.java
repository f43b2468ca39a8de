/*
 * Builds a DER-encoded OCSP request for one certificate, posts it over HTTP and returns the parsed
 * response with how long the exchange took. getOCSPResponse calls buildRequest, then
 * sendOCSPRequest, which times and logs the exchange. sendOCSPRequest passes the POST to
 * sendHTTPRequest and the body reading to readResponse. The header array is filled once in the
 * constructor and reused by every request. Requests to one particular responder URL are serialized
 * through a shared lock held for the whole exchange.
 */
package de.drariren.csl.validation.revocation.ocsp;

import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.HttpHeader;
import de.drariren.csl.transport.HttpResponse;
import de.drariren.csl.transport.entity.ByteArrayRequest;
import de.drariren.csl.transport.exception.ResponseException;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.utils.MinimalTimeReentrantLock;
import de.drariren.csl.validation.revocation.service.TimedRevocationRequestResponse;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URI;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import org.apache.commons.io.IOUtils;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.CertIOException;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.OCSPException;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPReqBuilder;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnlineOCSPRequester implements OCSPRequester
{

  /**
   * Separate logger that gets one semicolon-separated line per exchange: URL, duration in
   * milliseconds, then an error text or EmptyResponse, or nothing on success.
   */
  private static final Logger OCSP_RESPONSE_LOGGER = LoggerFactory.getLogger("CVS_OCSP_RESPONSE_LOG");

  private static final Logger LOGGER = LoggerFactory.getLogger(OnlineOCSPRequester.class);

  /**
   * Shared by all calls on this instance and taken only for the single URL matched in
   * sendOCSPRequest.
   */
  private MinimalTimeReentrantLock bNetzLock = new MinimalTimeReentrantLock(1100L);

  private HttpHeader[] headers;

  private HttpClient client;


  public OnlineOCSPRequester(HttpClient pHttpClient, boolean pSendNoCacheHeader)
  {
    client = pHttpClient;

    int pos = 0;
    if (pSendNoCacheHeader)
    {
      // The six cache-suppressing headers plus the two content headers added below fill all eight
      // slots; without the flag the array holds exactly those two.
      headers = new HttpHeader[8];
      headers[pos++] = new HttpHeader("Cache-Control", "no-cache");
      headers[pos++] = new HttpHeader("max-age", "0");
      headers[pos++] = new HttpHeader("post-check", "0");
      headers[pos++] = new HttpHeader("precheck", "0");
      headers[pos++] = new HttpHeader("must-revalidate", "");
      headers[pos++] = new HttpHeader("Pragma", "no-cache");
    }
    else
    {
      headers = new HttpHeader[2];
    }

    headers[pos++] = new HttpHeader("Accept", "application/ocsp-response");
    headers[pos++] = new HttpHeader("Content-Type", "application/ocsp-request");
  }



  @Override
  public TimedRevocationRequestResponse<OCSPResp> getOCSPResponse(X509CertificateBaseFacade<?> pUserCert,
                                                                  X509Certificate pIssuerCert, String pUrl) throws IOException,
    OCSPRequestBuilderException
  {
    if (LOGGER.isInfoEnabled())
    {
      LOGGER.info("Requesting OCSP values from {} for certificate {}", pUrl, pUserCert.getSerialNumber());
    }

    // build request
    byte[] request = buildRequest(pUserCert, pIssuerCert);

    // send request and return the timed ocsp response
    return sendOCSPRequest(pUrl, request);
  }



  public byte[] buildRequest(X509CertificateBaseFacade<?> pUserCert, X509Certificate pIssuerCert) throws OCSPRequestBuilderException
  {
    try
    {
      BigInteger serialNumber = pUserCert.getSerialNumber();

      X509CertificateHolder certificateHolder = new X509CertificateHolder(pIssuerCert.getEncoded());

      // Used only to derive the digest algorithm: the finder maps this signature algorithm to
      // SHA-1, which then hashes the issuer name and key inside the CertificateID.
      AlgorithmIdentifier sigAlgId = new DefaultSignatureAlgorithmIdentifierFinder().find("SHA1withRSA");

      JcaDigestCalculatorProviderBuilder jcaDigestCalculatorProviderbuilder = new JcaDigestCalculatorProviderBuilder();
      jcaDigestCalculatorProviderbuilder.setProvider(CryptoProviderUtil.PROVIDER);
      DigestCalculatorProvider digestCalculatorProvider = jcaDigestCalculatorProviderbuilder.build();

      DigestCalculator digestCalculator = digestCalculatorProvider.get(new DefaultDigestAlgorithmIdentifierFinder().find(sigAlgId));

      // Combines hashes of the issuer certificate's name and public key with the user
      // certificate's serial number.
      CertificateID id = new CertificateID(digestCalculator, certificateHolder, serialNumber);

      OCSPReqBuilder gen = new OCSPReqBuilder();
      gen.addRequest(id);


      OCSPReq req = gen.build();

      return req.getEncoded();
    }
    catch (CertificateEncodingException | IOException | OperatorCreationException | OCSPException e)
    {
      // Every build error, including a failure to encode the issuer certificate, is folded into
      // one checked exception with the original as its cause.
      throw new OCSPRequestBuilderException(e);
    }
  }



  protected TimedRevocationRequestResponse<OCSPResp> sendOCSPRequest(String ocspUrl, byte[] ocspReq) throws IOException
  {
    TimedRevocationRequestResponse<OCSPResp> response = null;
    MinimalTimeReentrantLock lock = null;
    // Only an exact match of this URL string takes the lock, so requests to it run one at a time
    // across threads sharing this instance.
    if ("http://ocsp.nrca-ds.de:8080/ocsp-ocspresponder".equals(ocspUrl))
    {
      lock = bNetzLock;
      lock.lock();
    }
    // Timing starts after the lock is acquired, so time spent waiting for the lock is not counted
    // in the duration.
    long time = System.currentTimeMillis();

    try
    {
      byte[] bytes;

      bytes = sendHTTPRequest(ocspUrl, ocspReq);

      long duration = System.currentTimeMillis() - time;
      // A response without content is logged as EmptyResponse and yields null instead of a timed
      // response; the finally block still releases the lock.
      if (bytes == null)
      {
        OCSP_RESPONSE_LOGGER.info("{};{};EmptyResponse;", ocspUrl, Long.valueOf(duration));
        return null;
      }

      OCSP_RESPONSE_LOGGER.info("{};{};;", ocspUrl, Long.valueOf(duration));

      OCSPResp ocspResp = new OCSPResp(bytes);

      response = new TimedRevocationRequestResponse<>(ocspResp, duration);
    }
    catch (IllegalStateException e)
    {
      // An IllegalStateException becomes a CertIOException, which is an IOException, so callers
      // handle a malformed response the same way as a transport error.
      OCSP_RESPONSE_LOGGER.info("{};{};{};",
                                ocspUrl,
                                Long.valueOf(System.currentTimeMillis() - time),
                                e.getMessage());
      throw new CertIOException("malformed response: " + e.getMessage(), e);
    }
    catch (IOException e)
    {
      OCSP_RESPONSE_LOGGER.info("{};{};{};",
                                ocspUrl,
                                Long.valueOf(System.currentTimeMillis() - time),
                                e.getMessage());
      throw e;
    }
    finally
    {
      if (lock != null)
      {
        lock.unlock();
      }
    }
    return response;
  }



  private byte[] sendHTTPRequest(String ocspUrl, byte[] ocspReq) throws IOException
  {
    HttpResponse resp = null;
    try
    {
      resp = client.post(URI.create(ocspUrl), new ByteArrayRequest(ocspReq), headers);
      final int status = resp.getStatus();

      // Any status of 300 or more, redirects included, is an error; for example, 302 throws
      // ResponseException carrying the URL, the status and the reason.
      if (status >= 300)
      {
        throw new ResponseException(ocspUrl, status, resp.getStatusReason());
      }
      return readResponse(resp);
    }
    finally
    {
      // The response is closed on both paths; a failed close is only logged, so it doesn't replace
      // the result or the original exception.
      if (resp != null)
      {
        try
        {
          resp.close();
        }
        catch (IOException e)
        {
          LOGGER.warn("Can't close http response", e);
        }
      }
    }
  }



  private byte[] readResponse(HttpResponse resp) throws IOException
  {
    try (InputStream is = resp.getContent())
    {
      // A missing content stream yields null, which sendOCSPRequest reports as an empty response.
      return is == null ? null : IOUtils.toByteArray(is);
    }

  }
}
