/*
 * Turns the certificates listed by the key manager service into private key resources for remote
 * signing. getPrivateKeyResources takes a token from the shared authenticator and queries the
 * certificate endpoint with it. It then parses the JSON array and wraps each certificate in a
 * resource whose key also holds the authenticator. The result is cached in privateKeyResources
 * under the instance lock, and getPrivateKeyResource picks its first entry.
 */
package de.drariren.csl.remote.sign.bnotk.base;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.drariren.csl.remote.sign.bnotk.BNotKClientConfiguration;
import de.drariren.csl.remote.sign.bnotk.BNotKServiceConstants;
import de.drariren.csl.remote.sign.bnotk.data.BNotKRemoteCertificate;
import de.drariren.csl.remote.sign.bnotk.util.BNotKHelper;
import de.drariren.csl.transport.HttpHeader;
import de.drariren.csl.transport.HttpResponse;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.res.PrivateKeyResourceReference;
import de.drariren.csl.uom.res.ResourceAreaType;
import de.drariren.csl.uom.res.ResourceComponentType;
import de.drariren.csl.uom.res.ResourceConstants;
import de.drariren.csl.uom.res.ResourceType;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceImpl;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceReferenceImpl;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BNotKKeyManager
{
  private static final Logger LOG = LoggerFactory.getLogger(BNotKKeyManager.class);

  private final BNotKAuthenticator bnotkAuthenticator;

  /**
   * Filled once by getPrivateKeyResources and handed out directly, so callers share this live
   * list. It stays empty when the service lists no certificates, and in that case the next call
   * fetches again.
   */
  private final List<PrivateKeyResource> privateKeyResources = new ArrayList<>();

  public BNotKKeyManager(BNotKAuthenticator pBnotkAuthenticator)
  {
    this.bnotkAuthenticator = pBnotkAuthenticator;
  }

  private PrivateKeyResource createResource(PrivateKeyResourceReference pPrivateKeyResourceReference,
                                            BNotKRemoteSignaturePrivateKey pBNotKRemoteSignaturePrivateKey)
  {
    return new PrivateKeyResourceImpl(pPrivateKeyResourceReference,
                                      pBNotKRemoteSignaturePrivateKey,
                                      true,
                                      BNotKServiceConstants.PROVIDER_NAME_BC);
  }

  private PrivateKeyResourceReference createResourceReference(BNotKRemoteCertificate pBNotKRemoteCertificate)
          throws IOException
  {
    try
    {
      // The reference id is the prefix plus the certificate's key id, so key id abc gives
      // BNotK-Remote-abc; the single certificate and the fixed RSA-MGF1 algorithm list are
      // attached.
      return new PrivateKeyResourceReferenceImpl(
              "BNotK-Remote-" + pBNotKRemoteCertificate.findKeyId(),
              ResourceType.KEY,
              ResourceComponentType.HSM,
              ResourceAreaType.REMOTE,
              PrivateKeyResourceImpl.class.getName(),
              ResourceConstants.SIMPLE_RESOURCE_REFERENCE_STATE,
              Collections.singletonList(
                      pBNotKRemoteCertificate.getCertificate()),
              BNotKServiceConstants.DEFAULT_REMOTE_KEY_SUPPORTED_RSA_SIGNATURE_ALGORITHMS
      );
    }
    catch (CertificateException ex)
    {
      // Certificate failures are rethrown as IOException so callers handle a single checked type.
      throw new IOException(ex);
    }
  }

  public PrivateKeyResource getPrivateKeyResource() throws IOException
  {
    // Throws IndexOutOfBoundsException when the service returned no certificates.
    return getPrivateKeyResources().get(0);
  }

  public synchronized List<PrivateKeyResource> getPrivateKeyResources() throws IOException
  {
    // The cache check and the fill both happen under the lock, so concurrent first calls fetch
    // only once.
    if (privateKeyResources.isEmpty())
    {
      List<BNotKRemoteCertificate> lRemoteCertificateList = getRemoteCertificates();

      for (BNotKRemoteCertificate lRemoteCertificate : lRemoteCertificateList)
      {
        PrivateKeyResourceReference lPrivateKeyResourceReference = createResourceReference(lRemoteCertificate);
        privateKeyResources.add(
                createResource(lPrivateKeyResourceReference,
                               new BNotKRemoteSignaturePrivateKey(lRemoteCertificate,
                                                                  lPrivateKeyResourceReference,
                                                                  bnotkAuthenticator))
        );
      }
    }
    return privateKeyResources;
  }

  private List<BNotKRemoteCertificate> getRemoteCertificates() throws IOException
  {
    // getToken returns null when the card handler declined PIN entry; that is reported as an
    // IOException.
    final byte[] lIdpToken = bnotkAuthenticator.getToken();
    if (lIdpToken == null)
    {
      throw new IOException("no token available for requesting remote certificates");
    }
    BNotKClientConfiguration bnotkClientConfiguration = bnotkAuthenticator.getBNotKClientConfiguration();
    final long now = System.currentTimeMillis();
    // Both time bounds carry the same current time in epoch milliseconds.
    final String lQuery = "application=RemoteSignature&not-before;notAfter=" + now + "&not-after;notBefore=" + now;
    // The token bytes are sent Base64-encoded as a bearer credential; for example, bytes 0x01 0x02
    // give Bearer AQI=.
    final HttpResponse lHttpResponseRemoteKeys = bnotkClientConfiguration.getHttpFacade()
            .get(URI.create(bnotkClientConfiguration.getUrlKeyManagerCertificatesRequest() + lQuery),
                 new HttpHeader("Accept",
                                "application/json"),
                 new HttpHeader("Authorization",
                                "Bearer " + Base64.getEncoder().encodeToString(lIdpToken)));

    final byte[] lJsonKeyList = BNotKHelper.checkResponse(lHttpResponseRemoteKeys,
                                                            "request remote certificates failed");
    // The guard avoids decoding the body into a string when info logging is off.
    if (LOG.isInfoEnabled())
    {
      LOG.info("retreived json keys response: {}",
               new String(lJsonKeyList, StandardCharsets.UTF_8));
    }

    ObjectMapper json = new ObjectMapper();
    BNotKRemoteCertificate[] remoteKeys = json.readValue(lJsonKeyList, BNotKRemoteCertificate[].class);
    // An empty array yields an immutable empty list; otherwise the result is a fixed-size list
    // view over the parsed array.
    if (remoteKeys.length == 0)
    {
      return Collections.emptyList();
    }
    else
    {
      return Arrays.asList(remoteKeys);
    }
  }
}
