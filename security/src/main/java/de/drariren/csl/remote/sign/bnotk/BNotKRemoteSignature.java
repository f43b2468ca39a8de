package de.drariren.csl.remote.sign.bnotk;

import de.dalrefen.gov2.jca_provider.OCFPrivateKey;
import de.drariren.csl.remote.sign.bnotk.base.BNotKAuthenticator;
import de.drariren.csl.remote.sign.bnotk.base.BNotKKeyManager;
import de.drariren.csl.remote.sign.bnotk.util.BNotKHelper;
import de.drariren.csl.remote.sign.bnotk.util.BNotKMCardHelper;
import de.drariren.csl.uom.res.PrivateKeyResource;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point for remote signing. The key manager shares this authenticator, so one cached token
 * serves every key resource it creates.
 */
public class BNotKRemoteSignature
{
  private static final Logger LOG = LoggerFactory.getLogger(BNotKRemoteSignature.class);

  private final BNotKAuthenticator bnotkAuthenticator;

  private final BNotKKeyManager bnotkKeyManager;

  public BNotKRemoteSignature(OCFPrivateKey pKey, BNotKClientConfiguration pBNotKClientConfiguration) throws IOException
  {
    // Checked before the card is touched or any request is sent, so a provider order that does not
    // fit the TLS setup fails early.
    BNotKHelper.assertValidProviderOrderForTLS();

    this.bnotkAuthenticator = new BNotKAuthenticator(pKey, pBNotKClientConfiguration);
    this.bnotkKeyManager = new BNotKKeyManager(bnotkAuthenticator);
    LOG.info("BNotKRemoteSignature created");
  }

  public BNotKRemoteSignature(PrivateKeyResource pKey, BNotKClientConfiguration pBNotKClientConfiguration
  ) throws IOException
  {
    // Converts the resource to its card key; the same check runs again inside BNotKAuthenticator.
    this(BNotKMCardHelper.requiresBNotKOCFPrivateKey(pKey), pBNotKClientConfiguration);
  }

  /**
   * Get first entry of the private key resource list.
   *
   * @return PrivateKeyResource
   * @throws IOException on error  
   */
  public PrivateKeyResource getPrivateKeyResource() throws IOException
  {
    // Throws IndexOutOfBoundsException when the key manager returns no certificate.
    return bnotkKeyManager.getPrivateKeyResource();
  }

  /**
   * Request list of valid cached remote keys and certificates.
   *
   * @return List of PrivateKeyResource
   * @throws IOException on error
   */
  public List<PrivateKeyResource> getPrivateKeyResources() throws IOException
  {
    // Fetched once and cached; an empty result is fetched again on the next call.
    return bnotkKeyManager.getPrivateKeyResources();
  }

  /**
   * If present valid to token expiration date.
   *
   * @return valid to ZonedDateTime 
   */
  public ZonedDateTime getTokenExpirationDate()
  {
    // Null until a token pair has been received; the value is already five minutes earlier than
    // the token's own valid-to time.
    return bnotkAuthenticator.getTokenExpirationDate();
  }
}
