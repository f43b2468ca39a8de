package de.drariren.csl.remote.sign.bnotk;

import de.drariren.csl.remote.sign.bnotk.util.jdk11.JDK11HttpFacadeImpl;

/**
 * This class holds the configuration for the bnotk-client.
 * It is possible to override internal raw url's for testing. A healthy
 * config uses the default values.
 * <pre>
 * - urlIdpInitialTokenRequest - bnotk identity provider initial request url
 * - urlIdpAugmentedTokenRequest - bnotk identity provider augmented request url
 * - urlKeyManagerCertificatesRequest - bnotk key manager service request url
 * - urlSignServerSigningRequest - bnotk signing request url
 * </pre>
 */
public class BNotKClientConfiguration
{
  /**
   * Sets up a valid default configuration produce valid default urls set and set a valid default http facade.
   */
  public static final BNotKClientConfiguration DEFAULT_CONFIGURATION;

  /**
   * Built in a static block so the HTTP facade is set before the shared constant is published.
   */
  static
  {
    // This instance is shared by every user of DEFAULT_CONFIGURATION, so its setters affect all of
    // them.
    BNotKClientConfiguration lBNotKClientConfiguration = new BNotKClientConfiguration();
    lBNotKClientConfiguration.setHttpFacade(new JDK11HttpFacadeImpl());

    DEFAULT_CONFIGURATION = lBNotKClientConfiguration;
  }

  /**
   * Only DEFAULT_CONFIGURATION sets this; an instance from either constructor has none until
   * setHttpFacade is called, and every request goes through it.
   */
  private BNotKHttpFacade httpFacade;

  private String urlIdpAugmentedTokenRequest;

  private String urlIdpInitialTokenRequest;

  /**
   * BNotKKeyManager appends its query string directly to this value, so it must end with "?" as
   * the default does.
   */
  private String urlKeyManagerCertificatesRequest;

  private String urlSignServerSigningRequest;

  /**
   * Optional; when null, token requests begin a card transaction without asking.
   * BNotKAuthenticator reads it once in its constructor, so a handler set later has no effect on
   * an existing authenticator.
   */
  private BNotKCardHandler cardHandler;

  /**
   * Uses the default service URLs but sets neither an HTTP facade nor a card handler.
   */
  public BNotKClientConfiguration()
  {
    this(BNotKServiceConstants.DEFAULT_URL_IDP_INITIAL_TOKEN_REQUEST,
         BNotKServiceConstants.DEFAULT_URL_IDP_AUGMENTED_TOKEN_REQUEST,
         BNotKServiceConstants.DEFAULT_URL_KEYMANAGER_CERTIFICATES_REQUEST,
         BNotKServiceConstants.DEFAULT_URL_SIGNSERVER_SIGNING_REQUEST);
  }

  /**
   * Configuration classes with and overridable internal values
   *
   * @param pUrlIdpInitialTokenRequest bnotk identity provider initial request url
   * @param pUrlIdpAugmentedTokenRequest bnotk identity provider augmented request url
   * @param pUrlKeyManagerCertificatesRequest bnotk key manager service request url
   * @param pUrlSignServerSigningRequest bnotk signing request url
   */
  public BNotKClientConfiguration(
          String pUrlIdpInitialTokenRequest,
          String pUrlIdpAugmentedTokenRequest,
          String pUrlKeyManagerCertificatesRequest,
          String pUrlSignServerSigningRequest
  )
  {
    // No value is checked here; each URL is parsed with URI.create only when its request is sent,
    // so a malformed value fails then with IllegalArgumentException.
    urlIdpInitialTokenRequest = pUrlIdpInitialTokenRequest;
    urlIdpAugmentedTokenRequest = pUrlIdpAugmentedTokenRequest;
    urlKeyManagerCertificatesRequest = pUrlKeyManagerCertificatesRequest;
    urlSignServerSigningRequest = pUrlSignServerSigningRequest;
  }

  public String getUrlIdpAugmentedTokenRequest()
  {
    return urlIdpAugmentedTokenRequest;
  }

  public String getUrlIdpInitialTokenRequest()
  {
    return urlIdpInitialTokenRequest;
  }

  public String getUrlKeyManagerCertificatesRequest()
  {
    return urlKeyManagerCertificatesRequest;
  }

  public String getUrlSignServerSigningRequest()
  {
    return urlSignServerSigningRequest;
  }

  public void setUrlIdpAugmentedTokenRequest(String pUrlIdpAugmentedTokenRequest)
  {
    urlIdpAugmentedTokenRequest = pUrlIdpAugmentedTokenRequest;
  }

  public void setUrlIdpInitialTokenRequest(String pUrlIdpInitialTokenRequest)
  {
    urlIdpInitialTokenRequest = pUrlIdpInitialTokenRequest;
  }

  public void setUrlKeyManagerCertificatesRequest(String pUrlKeyManagerCertificatesRequest)
  {
    urlKeyManagerCertificatesRequest = pUrlKeyManagerCertificatesRequest;
  }

  public void setUrlSignServerSigningRequest(String pUrlSignServerSigningRequest)
  {
    urlSignServerSigningRequest = pUrlSignServerSigningRequest;
  }

  public BNotKCardHandler getCardHandler()
  {
    return cardHandler;
  }

  public void setCardHandler(
          BNotKCardHandler pCardHandler)
  {
    this.cardHandler = pCardHandler;
  }

  public BNotKHttpFacade getHttpFacade()
  {
    return httpFacade;
  }

  public void setHttpFacade(
          BNotKHttpFacade pHttpFacade)
  {
    this.httpFacade = pHttpFacade;
  }
}
