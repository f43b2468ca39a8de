/*
 * Holds shared defaults for resources: lists pairing each key function with the XML encryption and
 * signature algorithm URIs it supports, for RSA, EC and both together, plus fixed states that
 * report a present, enabled, unlocked resource, a null reference constant and a shared reference
 * for an unknown originating service. The algorithm constants are built once in the static block
 * from three URI lists, and each list constant passes through
 * AbstractKeyResourceReference.checkCloneSupportedAlgorithms before it is stored. The state
 * constants ignore every write, so they fit only resources whose state never changes.
 */
package de.drariren.csl.uom.res;

import de.drariren.csl.uom.lock.LockState;
import de.drariren.csl.uom.res.impl.ServiceResourceReferenceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ResourceConstants
{
  
  /**
   * Four entries, for DECRYPT, ENCRYPT, SIGN and AUTHENTICATE; the two encryption functions list
   * the 6 RSA URIs and the two signature functions the 39 RSA and EC URIs, RSA first.
   */
  public static final List<KeyFunctionSupportedAlgorithms> DEFAULT_SUPPORTED_ALGORTHMS_ALL;

  /**
   * Same four functions restricted to RSA: 6 encryption URIs and 19 signature URIs.
   */
  public static final List<KeyFunctionSupportedAlgorithms> DEFAULT_SUPPORTED_ALGORTHMS_RSA;
  
  public static final KeyFunctionSupportedAlgorithms DEFAULT_SUPPORTED_ALGORITHMS_RSA_DECRYPT;

  public static final KeyFunctionSupportedAlgorithms DEFAULT_SUPPORTED_ALGORITHMS_RSA_ENCRYPT;

  public static final KeyFunctionSupportedAlgorithms DEFAULT_SUPPORTED_ALGORITHMS_RSA_SIGN;

  public static final KeyFunctionSupportedAlgorithms DEFAULT_SUPPORTED_ALGORITHMS_RSA_AUTHENTICATE;

  /**
   * Only SIGN and AUTHENTICATE, each with the 20 EC URIs; EC keys get no DECRYPT or ENCRYPT entry.
   */
  public static final List<KeyFunctionSupportedAlgorithms> DEFAULT_SUPPORTED_ALGORTHMS_EC;
  
  public static final KeyFunctionSupportedAlgorithms DEFAULT_SUPPORTED_ALGORITHMS_EC_SIGN;

  public static final KeyFunctionSupportedAlgorithms DEFAULT_SUPPORTED_ALGORITHMS_EC_AUTHENTICATE;
  
  /**
   * Every blank final constant above must be assigned exactly once in this block or the class does
   * not compile; the block runs before the state and reference constants declared further down,
   * since static initializers run in textual order.
   */
  static 
  {
    // Shared by DECRYPT and ENCRYPT in both the RSA set and the combined set.
    final List<String> supportedRSADecryptEncryptAlgorithms =
        Arrays.asList(
            "http://www.w3.org/2001/04/xmlenc#rsa-1_5",
            "http://www.w3.org/2009/xmlenc11#mgf1sha1",
            "http://www.w3.org/2009/xmlenc11#mgf1sha224",
            "http://www.w3.org/2009/xmlenc11#mgf1sha256",
            "http://www.w3.org/2009/xmlenc11#mgf1sha384",
            "http://www.w3.org/2009/xmlenc11#mgf1sha512");
    // 19 URIs: every hash appears once in plain form and once in an MGF1 form, except ripemd160,
    // which has only the plain form.
    final List<String> supportedRSASignatureAuthenticateAlgorithms =
        Arrays.asList(
            "http://www.w3.org/2001/04/xmldsig-more#rsa-ripemd160",
            "http://www.w3.org/2000/09/xmldsig#rsa-sha1",
            "http://www.w3.org/2007/05/xmldsig-more#sha1-rsa-MGF1",
            "http://www.w3.org/2001/04/xmldsig-more#rsa-sha224",
            "http://www.w3.org/2007/05/xmldsig-more#sha224-rsa-MGF1",
            "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256",
            "http://www.w3.org/2007/05/xmldsig-more#sha256-rsa-MGF1",
            "http://www.w3.org/2001/04/xmldsig-more#rsa-sha384",
            "http://www.w3.org/2007/05/xmldsig-more#sha384-rsa-MGF1",
            "http://www.w3.org/2001/04/xmldsig-more#rsa-sha512",
            "http://www.w3.org/2007/05/xmldsig-more#sha512-rsa-MGF1",
            "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-224",
            "http://www.w3.org/2007/05/xmldsig-more#sha3-224-rsa-MGF1",
            "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-256",
            "http://www.w3.org/2007/05/xmldsig-more#sha3-256-rsa-MGF1",
            "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-384",
            "http://www.w3.org/2007/05/xmldsig-more#sha3-384-rsa-MGF1",
            "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-512",
            "http://www.w3.org/2007/05/xmldsig-more#sha3-512-rsa-MGF1");
    // 20 URIs, each hash in an -ansi form and in a plain form.
    final List<String> supportedECSignatureAuthenticateAlgorithms =
        Arrays.asList(
            "http://www.w3.org/2007/05/xmldsig-more#ecdsa-ripemd160-ansi",
            "http://www.w3.org/2007/05/xmldsig-more#ecdsa-ripemd160",
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1-ansi",
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1",
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224-ansi",
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224",
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256-ansi",
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256",
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384-ansi",
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384",
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512-ansi",
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512",
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-224-ansi",
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-224",
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-256-ansi",
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-256",
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-384-ansi",
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-384",
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-512-ansi",
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-512");
    // Fresh ArrayLists are needed because Arrays.asList returns fixed-size lists that reject
    // addAll; the combined encryption list takes only the RSA URIs, as there are no EC encryption
    // URIs.
    List<String> supportedALLDecryptEncryptAlgorithms = new ArrayList<>();
    supportedALLDecryptEncryptAlgorithms.addAll(supportedRSADecryptEncryptAlgorithms);
    List<String> supportedALLSignatureAuthenticateAlgorithms = new ArrayList<>();
    supportedALLSignatureAuthenticateAlgorithms.addAll(supportedRSASignatureAuthenticateAlgorithms);
    supportedALLSignatureAuthenticateAlgorithms.addAll(supportedECSignatureAuthenticateAlgorithms);

    // The decrypt and encrypt entries receive the very same list object.
    final KeyFunctionSupportedAlgorithms allDecryptKeyFunctionSupportedAlgorithms =
        new KeyFunctionSupportedAlgorithms(
            KeyFunction.DECRYPT,
            supportedALLDecryptEncryptAlgorithms);
    final KeyFunctionSupportedAlgorithms allEncryptKeyFunctionSupportedAlgorithms =
        new KeyFunctionSupportedAlgorithms(
            KeyFunction.ENCRYPT,
            supportedALLDecryptEncryptAlgorithms);
    final KeyFunctionSupportedAlgorithms allSignKeyFunctionSupportedAlgorithms =
        new KeyFunctionSupportedAlgorithms(
            KeyFunction.SIGN,
            supportedALLSignatureAuthenticateAlgorithms);
    // In the combined set, SIGN and AUTHENTICATE both get RSA plus EC URIs.
    final KeyFunctionSupportedAlgorithms allAuthenticateKeyFunctionSupportedAlgorithms =
        new KeyFunctionSupportedAlgorithms(
            KeyFunction.AUTHENTICATE,
            supportedALLSignatureAuthenticateAlgorithms);

    // ALL
    DEFAULT_SUPPORTED_ALGORTHMS_ALL =
        AbstractKeyResourceReference.checkCloneSupportedAlgorithms(
            Arrays.asList(
                allDecryptKeyFunctionSupportedAlgorithms,
                allEncryptKeyFunctionSupportedAlgorithms,
                allSignKeyFunctionSupportedAlgorithms,
                allAuthenticateKeyFunctionSupportedAlgorithms));

    // RSA
    DEFAULT_SUPPORTED_ALGORITHMS_RSA_DECRYPT =
        new KeyFunctionSupportedAlgorithms(
            KeyFunction.DECRYPT,
            supportedRSADecryptEncryptAlgorithms);
    DEFAULT_SUPPORTED_ALGORITHMS_RSA_ENCRYPT =
        new KeyFunctionSupportedAlgorithms(
            KeyFunction.ENCRYPT,
            supportedRSADecryptEncryptAlgorithms);
    DEFAULT_SUPPORTED_ALGORITHMS_RSA_SIGN =
        new KeyFunctionSupportedAlgorithms(
            KeyFunction.SIGN,
            supportedRSASignatureAuthenticateAlgorithms);
    DEFAULT_SUPPORTED_ALGORITHMS_RSA_AUTHENTICATE =
        new KeyFunctionSupportedAlgorithms(
            KeyFunction.AUTHENTICATE,
            supportedRSASignatureAuthenticateAlgorithms);

    // The four RSA constants must be assigned before this point, as Java rejects reading a blank
    // final before it is definitely assigned; they also stay available one by one for callers that
    // need a single function.
    DEFAULT_SUPPORTED_ALGORTHMS_RSA =
        AbstractKeyResourceReference.checkCloneSupportedAlgorithms(
            Arrays.asList(
                DEFAULT_SUPPORTED_ALGORITHMS_RSA_DECRYPT,
                DEFAULT_SUPPORTED_ALGORITHMS_RSA_ENCRYPT,
                DEFAULT_SUPPORTED_ALGORITHMS_RSA_SIGN,
                DEFAULT_SUPPORTED_ALGORITHMS_RSA_AUTHENTICATE));

    // EC
    DEFAULT_SUPPORTED_ALGORITHMS_EC_SIGN =
        new KeyFunctionSupportedAlgorithms(
            KeyFunction.SIGN,
            supportedECSignatureAuthenticateAlgorithms);
    DEFAULT_SUPPORTED_ALGORITHMS_EC_AUTHENTICATE =
        new KeyFunctionSupportedAlgorithms(
            KeyFunction.AUTHENTICATE,
            supportedECSignatureAuthenticateAlgorithms);

    // Two entries only, so a search for DECRYPT or ENCRYPT in this list finds nothing.
    DEFAULT_SUPPORTED_ALGORTHMS_EC =
        AbstractKeyResourceReference.checkCloneSupportedAlgorithms(
            Arrays.asList(
                DEFAULT_SUPPORTED_ALGORITHMS_EC_SIGN,
                DEFAULT_SUPPORTED_ALGORITHMS_EC_AUTHENTICATE));

  }

  /**
   * State whose writes have no effect: reads always give present, enabled and LockState.NONE,
   * whatever was set before.
   */
  public static final ResourceState SIMPLE_RESOURCE_STATE =
      new ResourceState()
      {
        @Override
        public boolean isPresent()
        {
          return true;
        }
  
        @Override
        public boolean isAbsent()
        {
          return false;
        }

        @Override
        public boolean isEnabled()
        {
          return true;
        }

        // Returns true for any argument, even false, while isEnabled keeps returning true.
        @Override
        public boolean setEnabled( boolean enable )
        {
          return true;
        }

        @Override
        public void setLockState( LockState lockState )
        {
          // ignore
        }
        
        @Override
        public LockState getLockState()
        {
          return LockState.NONE;
        }
      
      };
      
  /**
   * Always present, enabled and unlocked, like the other two simple states.
   */
  public static final ResourceReferenceState SIMPLE_RESOURCE_REFERENCE_STATE =
      new ResourceReferenceState()
      {
        @Override
        public boolean isPresent()
        {
          return true;
        }
        
        @Override
        public boolean isAbsent()
        {
          return false;
        }
  
        @Override
        public boolean isEnabled()
        {
          return true;
        }
  
        @Override
        public LockState getLockState()
        {
          return LockState.NONE;
        }
  
      };

  /**
   * Same fixed answers plus isStarted true; ServiceResource.Util hands it out as the state of its
   * empty service references.
   */
  public static final ServiceResourceReferenceState SIMPLE_SERVICE_RESOURCE_REFERENCE_STATE =
      new ServiceResourceReferenceState()
      {
        @Override
        public boolean isPresent()
        {
          return true;
        }
        
        @Override
        public boolean isAbsent()
        {
          return false;
        }
  
        @Override
        public boolean isEnabled()
        {
          return true;
        }
  
        @Override
        public LockState getLockState()
        {
          return LockState.NONE;
        }
  
        @Override
        public boolean isStarted()
        {
          return true;
        }
  
      };
      
  /**
   * Holds null, so any method call on it throws NullPointerException; use it only to assign or
   * compare.
   */
  public static final ResourceReference RESOURCE_REFERENCE_UNKNOWN = null;

  /**
   * One shared reference named "unknown" of component SERVICE in area LOCAL, whose resource type
   * is the ServiceResource class name, with a new TransportServiceResourceReferenceStateType as
   * its last argument.
   */
  public static final ServiceResourceReferenceImpl ORIGINATOR_UNKONWN_SERVICE_REFERENCE =
      new ServiceResourceReferenceImpl("unknown", ResourceComponentType.SERVICE, ResourceAreaType.LOCAL, ServiceResource.class.getName(), new TransportServiceResourceReferenceStateType());

  /**
   * Together with the final class modifier, this keeps the class a holder of constants only.
   */
  private ResourceConstants()
  {
    // forbid instantiation
  }
  
}
