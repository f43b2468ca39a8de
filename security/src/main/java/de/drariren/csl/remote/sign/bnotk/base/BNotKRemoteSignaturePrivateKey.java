/*
 * Signs digest values with a private key that stays on a remote sign server and is never held in
 * memory. For each call, sign checks the requested signature algorithm against the key's resource
 * reference. It then builds signature activation data from the authenticator's token, the
 * certificate's key id, the digest algorithm and the digest value, and signs those bytes with the
 * authenticator's local SAD key. The DER encoding is posted to the configured sign server URL, and
 * the JSON answer is read as an array of signatures, of which the first is returned. Total time
 * and transport time are logged whether the call succeeds or fails.
 */
package de.drariren.csl.remote.sign.bnotk.base;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.common.HexUtil;
import de.drariren.csl.remote.sign.bnotk.BNotKClientConfiguration;
import de.drariren.csl.remote.sign.bnotk.data.BNotKRemoteCertificate;
import de.drariren.csl.remote.sign.bnotk.data.BNotKSadTbs;
import de.drariren.csl.remote.sign.bnotk.data.BNotKSignatureActivationData;
import de.drariren.csl.remote.sign.bnotk.util.BNotKHelper;
import de.drariren.csl.transport.HttpHeader;
import de.drariren.csl.transport.HttpResponse;
import de.drariren.csl.transport.entity.ByteArrayRequest;
import de.drariren.csl.uom.jce.remote.CSLJCERemoteSignatureException;
import de.drariren.csl.uom.jce.remote.RemoteSignaturePrivateKey;
import de.drariren.csl.uom.res.KeyFunction;
import de.drariren.csl.uom.res.KeyFunctionSupportedAlgorithms;
import de.drariren.csl.uom.res.PrivateKeyResourceReference;
import de.drariren.csl.uom.util.Environment;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BNotKRemoteSignaturePrivateKey implements RemoteSignaturePrivateKey
{

  private static final Logger LOG = LoggerFactory.getLogger(BNotKRemoteSignaturePrivateKey.class);

  private static final long serialVersionUID = 1L;

  /**
   * All three collaborators are transient, so a deserialized instance has them null; sign then
   * rejects it through the authenticator check, and getAlgorithm returns null.
   */
  private final transient PrivateKeyResourceReference privateKeyResourceReference;

  /**
   * Supplies the token, the SAD key pair and the client configuration that holds the HTTP facade
   * and the sign server URL.
   */
  private final transient BNotKAuthenticator bnotkAuthenticator;

  /**
   * Provides the key id placed in the activation data, taken from its hsm-wrapped-key link.
   */
  private final transient BNotKRemoteCertificate remoteCertificate;

  public BNotKRemoteSignaturePrivateKey(BNotKRemoteCertificate remoteCertificateIn,
          PrivateKeyResourceReference privateKeyResourceReferenceIn,
          BNotKAuthenticator bnotkAuthenticatorIn)
  {
    remoteCertificate = remoteCertificateIn;
    privateKeyResourceReference = privateKeyResourceReferenceIn;
    bnotkAuthenticator = bnotkAuthenticatorIn;
  }

  /**
   * Checks that the signature algorithm matches the key algorithm and is supported for signing.
   *
   * @param pSignatureAlgorithmURI
   * @param pDigestAlgorithmURI
   * @throws CSLJCERemoteSignatureException
   */
  private void checkAlgorithms(String pSignatureAlgorithmURI,
          String pDigestAlgorithmURI) throws CSLJCERemoteSignatureException
  {
    LOG.info("signatureAlgorithmURI: {}", pSignatureAlgorithmURI);
    // The lower-cased key algorithm must occur somewhere in the signature URI: with key algorithm
    // "RSA", a URI ending in "rsa-sha256" passes and one ending in "ecdsa-sha256" is rejected.
    if (pSignatureAlgorithmURI.contains(getAlgorithm().toLowerCase(Locale.ENGLISH)))
    {
      // check if the algorithm is supported
      Optional<KeyFunctionSupportedAlgorithms> supportedSignatureAlgorithms = privateKeyResourceReference.getKeyFunctionSupportedAlgorithms()
                                                                                                         .stream()
                                                                                                         .filter(supporedAlgos -> supporedAlgos.getKeyFunction() == KeyFunction.SIGN)
                                                                                                         .findAny();
      // One SIGN entry is taken by findAny, and entries for other key functions are ignored; with
      // no SIGN entry the key cannot sign at all.
      if (!supportedSignatureAlgorithms.isPresent())
      {
        String errorMessage = "invalid signature algorithm - signature algorithm not usable with key, key and signature algorithm mismatch: key algorithm - "
                              + pSignatureAlgorithmURI
                              + ", no signature algorithm supported";
        throw new CSLJCERemoteSignatureException(errorMessage);
      }

      // This is an exact string match, so the full URI must be in the supported list; the
      // substring test above only narrows the key type.
      if (!supportedSignatureAlgorithms.get().getSupportedAlgorithms().contains(pSignatureAlgorithmURI))
      {
        String errorMessage = "invalid signature algorithm - signature algorithm not usable with key, key and signature algorithm mismatch: signature algorithm - "
                              + pSignatureAlgorithmURI
                              + ", supported signature algorithms "
                              + supportedSignatureAlgorithms.get().getSupportedAlgorithms();
        throw new CSLJCERemoteSignatureException(errorMessage);
      }
    }
    else
    {
      throw new CSLJCERemoteSignatureException("invalid key - signature algorithm not usable with key, key and signature algorithm mismatch: key algorithm - "
                                               + getAlgorithm() + ", signature algorithm - "
                                               + pSignatureAlgorithmURI);
    }

    // The digest URI is not checked here, only logged.
    LOG.info("digestAlgorithmURI: {}", pDigestAlgorithmURI);
  }

  /**
   * The token, key id, digest algorithm and a one-element list holding the digest are encoded by
   * BNotKSadTbs. That DER encoding is signed with the private half of the authenticator's SAD key
   * pair, and both are paired for sending.
   */
  private BNotKSignatureActivationData generateBNotKSignatureActivationData(byte[] digestValueIn, String digestAlgorithmURI) throws IOException
  {
    byte[] bnotkToken = bnotkAuthenticator.getToken();
    String keyId = remoteCertificate.findKeyId();
    // The activation data names the digest algorithm that the digest value was made with.
    AlgorithmIdentifier hashAlgorithm = new DefaultDigestAlgorithmIdentifierFinder().find(new ASN1ObjectIdentifier(AlgorithmService.getDigestForURI(digestAlgorithmURI).getOID()));
    BNotKSadTbs bnotkSadTbs = new BNotKSadTbs(bnotkToken,
                                              keyId,
                                              hashAlgorithm,
                                              Arrays.asList(digestValueIn));
    // The signature covers exactly the DER bytes of the TBS structure, so any change to its field
    // order or encoding changes what is signed.
    byte[] sadSignature = BNotKHelper.generateSadSignature(bnotkAuthenticator.getSadKeyPair().getPrivate(),
                                                           bnotkSadTbs.toASN1Primitive().getEncoded());
    return new BNotKSignatureActivationData(bnotkSadTbs,
                                            sadSignature);
  }

  @Override
  public String getAlgorithm()
  {
    // Returns null when the reference is absent, as after deserialization, because the field is
    // transient.
    return privateKeyResourceReference == null ? null : privateKeyResourceReference.getAlgorithm();
  }

  @Override
  public byte[] getEncoded()
  {
    // The key material stays on the sign server, so there is no encoding to hand out; callers must
    // use sign instead.
    throw new IllegalStateException("access to encoded private key is impossible for a remote private key");
  }

  @Override
  public String getFormat()
  {
    return "PKCS#8";
  }

  private void logTime(String info, Instant startTransport, Instant finishTransport)
  {
    // The transport instants stay null when sign fails before the POST completes, so such a call
    // logs the failure note instead of a transport duration.
    if (startTransport == null || finishTransport == null)
    {
      if (LOG.isInfoEnabled())
      {
        LOG.info("{} time measurement failed", info);
      }
      return;
    }
    // toSeconds truncates, and both units describe the same interval: 1500 ms is logged as "1 s,
    // 1500 ms".
    long fulltimeElapsedSeconds = Duration.between(startTransport, finishTransport).toSeconds();
    long fulltimeElapsedMillis = Duration.between(startTransport, finishTransport).toMillis();
    if (LOG.isInfoEnabled())
    {
      LOG.info("{} {} s, {} ms", info, fulltimeElapsedSeconds, fulltimeElapsedMillis);
    }
  }

  /**
   * Builds the signature activation data for the digest value, sends it to the sign server and
   * returns the first signature received.
   */
  public synchronized byte[] sign(String pSignatureAlgorithmURI, String pDigestAlgorithmURI, byte[] pDigestValue, Environment pEnvironment)
          throws CSLJCERemoteSignatureException
  {
    // sign is synchronized, so concurrent callers on one key send their requests one at a time.
    // The authenticator is final, so it is null only when passed as null or after deserialization
    // of this transient field.
    if (bnotkAuthenticator == null)
    {
      throw new CSLJCERemoteSignatureException("remote signature private key already destroyed and not usable anymore");
    }
    Instant startCompleteTransport = Instant.now();
    // Set only around the POST, so the transport time excludes the algorithm check, SAD building
    // and JSON parsing.
    Instant instantStartTransport = null, instantFinishTransport = null;
    try
    {
      // A mismatched key and signature algorithm throws before any token is fetched or any request
      // is sent.
      checkAlgorithms(pSignatureAlgorithmURI, pDigestAlgorithmURI);

      if (LOG.isDebugEnabled())
      {
        // The hex dump of the digest is built only when debug logging is on.
        LOG.debug("remote signature private key digest value: {}", HexUtil.hexify(pDigestValue));
      }

      BNotKSignatureActivationData sad = generateBNotKSignatureActivationData(pDigestValue, pDigestAlgorithmURI);

      BNotKClientConfiguration bnotkClientConfiguration = bnotkAuthenticator.getBNotKClientConfiguration();
      instantStartTransport = Instant.now();
      // The body is the DER-encoded activation data, sent as raw octets, and a JSON answer is
      // requested.
      HttpResponse httpResponse = bnotkClientConfiguration.getHttpFacade()
                                                          .post(URI.create(bnotkClientConfiguration.getUrlSignServerSigningRequest()),
                                                                new ByteArrayRequest(sad.toASN1Primitive()
                                                                                        .getEncoded()),
                                                                new HttpHeader("Content-Type",
                                                                               "application/octet-stream"),
                                                                new HttpHeader("Accept", "application/json"));
      instantFinishTransport = Instant.now();
      byte[] responseEntity = BNotKHelper.checkResponse(httpResponse,
                                                        "request remote signature failed");
      ObjectMapper objectMapper = new ObjectMapper();
      // Jackson reads each JSON string element as Base64 into one byte array, so the body must be
      // a JSON array of Base64 strings; a two-element array yields two signatures.
      byte[][] signatures = objectMapper.readValue(responseEntity, byte[][].class);
      LOG.info("signatures received: {}", signatures.length);
      // Only the first signature is returned even if more arrive; an empty array raises an index
      // error, which the catch below wraps.
      return signatures[0];

    }
    catch (Exception ex)
    {
      // Every failure, including the algorithm check's own CSLJCERemoteSignatureException and IO
      // errors, leaves wrapped in a new CSLJCERemoteSignatureException.
      throw new CSLJCERemoteSignatureException(ex);
    }
    finally
    {
      // Runs on success and on failure alike, so both times are logged for every call that got
      // past the destroyed check.
      Instant finishCompleteTransport = Instant.now();
      logTime("remote signature complete time:",
              startCompleteTransport,
              finishCompleteTransport);
      logTime("remote signature transport time:",
              instantStartTransport,
              instantFinishTransport);
    }
  }

}
