/*
 * Extends the online requester so that concurrent requests for the same certificate, issuer and
 * responder URL share one network exchange. Each call computes a key from the issuer name hash,
 * issuer key hash, serial and URL. The first caller registers a future in currentRequests,
 * performs the request and completes the future, while later callers with an equal key block on
 * that future. The entry is removed when the leading request ends, so a later call starts a fresh
 * request instead of reusing an old result.
 */
package de.drariren.csl.validation.revocation.ocsp;

import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validation.revocation.service.TimedRevocationRequestResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ocsp.CertID;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.OCSPException;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPReqBuilder;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartOCSPRequester extends OnlineOCSPRequester
{

  /**
   * SHA-1 identifier used both by buildCertID for hashing and by toCertID for the algorithm field,
   * so the key and the encoded request agree.
   */
  private static AlgorithmIdentifier algIdentifier = new DefaultDigestAlgorithmIdentifierFinder().find("SHA-1");

  private static final Logger LOGGER = LoggerFactory.getLogger(SmartOCSPRequester.class);

  /**
   * Holds one future per in-flight key; putIfAbsent lets only one of several racing callers become
   * the leader.
   */
  private Map<MyCertID, Future<TimedRevocationRequestResponse<OCSPResp>>> currentRequests = new ConcurrentHashMap<>();



  public SmartOCSPRequester(HttpClient pTransportFactory, boolean pSendNoCacheHeader)
  {
    super(pTransportFactory, pSendNoCacheHeader);
  }



  @Override
  public TimedRevocationRequestResponse<OCSPResp> getOCSPResponse(X509CertificateBaseFacade<?> pUserCert,
                                                                  X509Certificate pIssuerCert, String pUrl) throws IOException,
    OCSPRequestBuilderException
  {
    if (LOGGER.isDebugEnabled())
    {
      LOGGER.debug("Requesting OCSP Values from {} for certificate from issuer {} with serial {}",
                   pUrl,
                   pUserCert.getIssuerX500Principal(),
                   pUserCert.getSerialNumber());
    }

    MyCertID certID = buildCertID(pUserCert, pIssuerCert);
    // Must be set before the map lookup, because hashCode and equals dereference it, and the same
    // certificate at two responders must count as two requests.
    certID.url = pUrl;

    TimedRevocationRequestResponse<OCSPResp> resp = null;
    CompletableFuture<TimedRevocationRequestResponse<OCSPResp>> f = new CompletableFuture<>();
    Future<TimedRevocationRequestResponse<OCSPResp>> future = currentRequests.putIfAbsent(certID, f);
    if (future != null)
    {
      LOGGER.debug("Parallel ocsp request detected");
      try
      {
        // Blocks until the leader finishes; a leader failure arrives as an ExecutionException and
        // is rethrown as an IOException, while a null result is returned as is.
        resp = future.get();
      }
      catch (InterruptedException | ExecutionException e)
      {
        if (e instanceof InterruptedException)
        {
          // Restores the interrupt flag that was cleared when InterruptedException was thrown, so
          // callers further up can still see it.
          Thread.currentThread().interrupt();
        }
        throw new IOException("Waiting for parallel ocsp response failed", e);
      }
      if (resp != null)
      {
        LOGGER.debug("Using result from parallel request. That save me {} ms", resp.getRequestDuration());
      }
    }
    else
    {
      try
      {
        // build request
        byte[] request = buildRequest(certID);

        // send request and return the timed ocsp response
        resp = sendOCSPRequest(pUrl, request);

        f.complete(resp);
      }
      catch (IOException e)
      {
        // Waiters get this same IOException wrapped in an ExecutionException before it is rethrown
        // here.
        f.completeExceptionally(e);
        throw e;
      }
      catch (Exception e)
      {
        // Any other failure, such as a build error, is logged instead of thrown, so this caller
        // gets null while waiters get an IOException.
        f.completeExceptionally(e);
        if (LOGGER.isDebugEnabled())
        {
          LOGGER.debug("Can't get ocsp response", e);
        }
        else
        {
          LOGGER.info("Can't get ocsp response. Reason: {}", e.getMessage());
        }
      }
      finally
      {
        // Removing the entry before returning lets the next call for this key start a new request.
        currentRequests.remove(certID);
        // Has no effect once the future was completed above; it only releases waiters when an
        // Error skipped both catch blocks, completing with the current result, possibly null.
        f.complete(resp);
      }
    }

    return resp;
  }



  private MyCertID buildCertID(X509CertificateBaseFacade<?> pUserCert, X509Certificate pIssuerCert) throws OCSPRequestBuilderException
  {

    try
    {
      BigInteger serialNumber = pUserCert.getSerialNumber();

      X509CertificateHolder certificateHolder = new X509CertificateHolder(pIssuerCert.getEncoded());

      JcaDigestCalculatorProviderBuilder jcaDigestCalculatorProviderbuilder = new JcaDigestCalculatorProviderBuilder();
      jcaDigestCalculatorProviderbuilder.setProvider(CryptoProviderUtil.PROVIDER);
      DigestCalculatorProvider digestCalculatorProvider = jcaDigestCalculatorProviderbuilder.build();

      DigestCalculator digCalc = digestCalculatorProvider.get(algIdentifier);

      MyCertID result = new MyCertID();

      OutputStream dgOut = digCalc.getOutputStream();
      // The issuer name hash is the SHA-1 of the DER-encoded subject of the issuer certificate.
      dgOut.write(certificateHolder.toASN1Structure().getSubject().getEncoded("DER"));
      dgOut.close();
      // Read before the calculator's stream is reopened for the key hash below.
      result.issuerNameHash = digCalc.getDigest();

      SubjectPublicKeyInfo info = certificateHolder.getSubjectPublicKeyInfo();
      dgOut = digCalc.getOutputStream();
      // Element 1 of the SubjectPublicKeyInfo sequence is the subjectPublicKey bit string; only
      // its content bytes are hashed, without tag, length or algorithm identifier.
      dgOut.write(((ASN1BitString)((ASN1Sequence)info.toASN1Primitive()).getObjectAt(1)).getBytes());
      dgOut.close();
      result.issuerKeyHash = digCalc.getDigest();

      result.serial = serialNumber;
      return result;
    }
    catch (IOException | CertificateEncodingException | OperatorCreationException e)
    {
      throw new OCSPRequestBuilderException(e);
    }
  }



  public byte[] buildRequest(MyCertID pCertID) throws OCSPRequestBuilderException
  {

    // No digest work happens here: the precomputed hashes and serial are wrapped directly, so the
    // encoded request matches the deduplication key.
    CertificateID id = new CertificateID(pCertID.toCertID());
    OCSPReqBuilder gen = new OCSPReqBuilder();
    gen.addRequest(id);

    try
    {
      OCSPReq req = gen.build();
      return req.getEncoded();
    }
    catch (OCSPException | IOException ex)
    {
      throw new OCSPRequestBuilderException(ex);
    }
  }

  private class MyCertID
  {

    private String url;

    private byte[] issuerNameHash;

    private byte[] issuerKeyHash;

    private BigInteger serial;



    private CertID toCertID()
    {
      ASN1OctetString issuerNameHash = new DEROctetString(this.issuerNameHash);
      ASN1OctetString issuerKeyHash = new DEROctetString(this.issuerKeyHash);
      ASN1Integer serialNumber = new ASN1Integer(serial);
      return new CertID(algIdentifier, issuerNameHash, issuerKeyHash, serialNumber);
    }



    @Override
    public int hashCode()
    {
      // Mixes all four fields that equals compares, so equal keys hash equally; serial and url
      // must be non-null or this throws.
      int hash = 1;
      hash = hash * 17 + serial.hashCode();
      hash = hash * 43 + url.hashCode();
      hash = hash * 13 + Arrays.hashCode(issuerNameHash);
      hash = hash * 31 + Arrays.hashCode(issuerKeyHash);
      return hash;
    }



    @Override
    public boolean equals(Object pObj)
    {
      if (pObj instanceof MyCertID)
      {
        MyCertID other = (MyCertID)pObj;
        return other.serial.equals(serial)
               && other.url.equals(url)
               && Arrays.equals(other.issuerKeyHash, issuerKeyHash)
               && Arrays.equals(issuerNameHash, other.issuerNameHash);
      }
      return false;
    }
  }
}
