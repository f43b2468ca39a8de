package de.drariren.csl.remote.sign.bnotk;

import de.dalrefen.gov2.jca_provider.ocf.model.Card;
import de.drariren.csl.uom.res.KeyFunction;
import de.drariren.csl.uom.res.KeyFunctionSupportedAlgorithms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * BNotK remote service constants
 */
public final class BNotKServiceConstants
{

  /**
   * Constants only; no instances.
   */
  private BNotKServiceConstants()
  {
  }

  /**
   * identity provider initial request URL
   */
  public static final String DEFAULT_URL_IDP_INITIAL_TOKEN_REQUEST = "https://login.bnotk.de/auth/realms/RemoteSignature/auth/tls";

  /**
   * identity provider augmented request URL
   */
  public static final String DEFAULT_URL_IDP_AUGMENTED_TOKEN_REQUEST = "https://login.bnotk.de/auth/realms/RemoteSignature/id-token/sad";

  /**
   * keymanager certificates request base URLL without selector
   */
  public static final String DEFAULT_URL_KEYMANAGER_CERTIFICATES_REQUEST = "https://eid.bnotk.de/KeyManager/api/resources/certificates?";

  /**
   * signing server signing request URL
   */
  public static final String DEFAULT_URL_SIGNSERVER_SIGNING_REQUEST = "https://eid.bnotk.de/ServerSigningApplication/api/signing";

  /**
   * default SSL context type
   */
  public static final String DEFAULT_SSL_CONTEXT_TYPE_TLS = "TLSv1.2";

  /**
   * default digest algorithm
   */
  public static final String DEFAULT_DIGEST_ALGORITHM = "SHA256";

  /**
   * default private key format
   */
  public static final String DEFAULT_PRIVATE_KEY_FORMAT = "PKCS#8";

  /**
   * card key initialization signature algorithm
   */
  public static final String DEFAULT_CARD_KEY_INIITIALISATION_SIGNATURE_ALGORITHM = "SHA256withRSAandMGF1";

  /**
   * sad-key algorithm name
   */
  public static final String SAD_KEY_ALGORITHM = "EC";

  /**
   * sad-key generation algorithm name
   */
  public static final String SAD_KEY_GEN_PARAMETER_SPEC_NAME = "secp521r1";

  /**
   * used for signing prior to send token request
   */
  public static final String SAD_SIGNATURE_ALGORITHM = "SHA256withECDSA";

  /**
   * Bouncy Castle provide name
   */
  public static final String PROVIDER_NAME_BC = "BC";

  /**
   * SUN provide group name
   */
  public static final String PROVIDER_NAME_SUN = "SUN";

  /**
   * mCard start delay
   */
  public static final long MCARD_START_DELAY = 2500L;

  /**
   * card type to match whether an loaded application is recognized as a matching BNotK remote signature card
   */
  public static final Card.CardTypeEnum BNOTK_CARD_TYPE = Card.CardTypeEnum.BNOTK_V2_GP;

  /**
   * certificate factory algorithm
   */
  public static final String DEFAULT_CERTIFICATE_FACTORY_ALGORITHM_X_509 = "X.509";

  /**
   * Algorithms advertised for every remote key reference built by BNotKKeyManager.
   */
  public static final List<KeyFunctionSupportedAlgorithms> DEFAULT_REMOTE_KEY_SUPPORTED_RSA_SIGNATURE_ALGORITHMS;

  static
  {
    // Holds one entry only: the SIGN function with the RSA-MGF1 SHA-256 XML signature URI.
    List<KeyFunctionSupportedAlgorithms> tmp = new ArrayList<>();
    tmp.add(new KeyFunctionSupportedAlgorithms(KeyFunction.SIGN,
                                               Collections.singletonList(
                                                       "http://www.w3.org/2007/05/xmldsig-more#sha256-rsa-MGF1"))
    );
    // Wrapped as unmodifiable because the same list is handed to every key reference; any attempt
    // to change it throws UnsupportedOperationException.
    DEFAULT_REMOTE_KEY_SUPPORTED_RSA_SIGNATURE_ALGORITHMS = Collections.unmodifiableList(tmp);
  }

}
