/*
 * Static helpers for the JCE layer: they report key sizes and expected signature-value lengths,
 * and turn a Key into a public key or a key resource, wrapping plain keys in temporary resources.
 * They also write info logs around a final operation, with one line marked for accounting through
 * the MDC. Failures are turned into signature or cipher exceptions, local or remote, picked by a
 * flag. All members are static and share only the class logger.
 */
package de.drariren.csl.uom.jce;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.jce.remote.CSLJCERemoteCipherException;
import de.drariren.csl.uom.jce.remote.CSLJCERemoteSignatureException;
import de.drariren.csl.uom.res.KeyResource;
import de.drariren.csl.uom.res.PrivateKeyResource;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public final class JceHelper {
  private final static Logger LOGGER = LoggerFactory.getLogger(JceHelper.class.getName());
  
  public final static String JCE_PURPOSE_SIGNING = "signing";
  public final static String JCE_PURPOSE_VERIFYING = "verifying";
  public final static String JCE_PURPOSE_ENCRYPTING = "encrypting";
  public final static String JCE_PURPOSE_DECRYPTING = "decrypting";
  public final static String LOGGING_ACCOUNTING = "accounting";

  /**
   * Only RSA keys are measured, by modulus bit length, so a 2048-bit modulus gives 2048. Every
   * other key type, and a null key (instanceof is false for null), returns 4096.
   */
  protected static int getKeySize(Key key) throws InvalidKeyException {
    if (key instanceof RSAPrivateCrtKey) {
      return ((RSAPrivateCrtKey) key).getModulus().bitLength();
    } else if (key instanceof RSAPrivateKey) {
      return ((RSAPrivateKey) key).getModulus().bitLength();
    } else if (key instanceof RSAPublicKey) {
      return ((RSAPublicKey) key).getModulus().bitLength();
    }
    return 4096;
  }

  private JceHelper() {
    // not to be used
  }

  /**
   * A null resource is logged under a fixed placeholder name instead of being dereferenced.
   */
  private static String getName(KeyResource<?> keyResource) {
    return keyResource == null ? "not named key" : keyResource.getReference().getName();
  }

  /**
   * At info level the start line is written twice: once plainly, then again by logAccounting with
   * the accounting MDC flag set.
   */
  public static void logDoFinalStart(Logger logger, String jcePurpose, KeyResource<?> keyResource) {
    if (logger.isInfoEnabled()) {
      logger.info(String.format("start %s with key...%s", jcePurpose, getName(keyResource)));
    }
    logAccounting(logger, jcePurpose, keyResource);
  }

  public static void logAccounting(Logger logger, String jcePurpose, KeyResource<?> keyResource) {
    // The flag is set just for this one log call and removed right after, so only this line
    // carries the accounting key and later lines on the same thread do not.
    MDC.put(LOGGING_ACCOUNTING, Boolean.TRUE.toString());
    if (logger.isInfoEnabled()) {
      logger.info(String.format("start %s with key...%s", jcePurpose, getName(keyResource)));
    }
    MDC.remove(LOGGING_ACCOUNTING);
  }
  /**
   * Unlike the start, the finish line gets no accounting copy.
   */
  public static void logDoFinalEnd(Logger logger, String jcePurpose, KeyResource<?> keyResource) {
    if (logger.isInfoEnabled()) {
      logger.info(jcePurpose + " finished..." + getName(keyResource));
    }
  }

  /**
   * get the expected length of the encoded signature value of the combination of the given key and the algorithmURI
   * 
   * this method is also able to guess whether CVC or X.509 format required by just taking in mind if the given algorithm is "ansi".
   */
  public static Range<Integer> getSignatureValueLength(PublicKey publicKey, String algorithmURI) {
    // Any URI containing "-ansi" selects the non-CVC length; every other URI counts as CVC. A null
    // URI throws a NullPointerException here.
    return getSignatureValueLength(publicKey, !algorithmURI.contains("-ansi"));
  }
  
  /**
   * get the expected length of the encoded signature value of the combination of the given key and the cvcSignatureValue information
   * 
   * cvcSignatureValue = false (denotes ASN1 encoded signature values, or raw RSA signature values)
   * cvcSignatureValue = true denotes a cvc encoded signature value
   */
  public static Range<Integer> getSignatureValueLength(PublicKey publicKey, boolean cvcSignatureValue) {
    if (publicKey instanceof ECPublicKey) {
      // l is twice the coordinate byte length, taken from the field size, so a 256-bit field
      // gives 32 bytes and l = 64.
      int l = 2 * ((((ECPublicKey) publicKey).getParams().getCurve().getField().getFieldSize() + 7) / 8);
      // CVC values span l to l+2 bytes, so a 256-bit field accepts lengths 64 through 66.
      if (cvcSignatureValue) {
        return new Range<>(l, l + 2);
      } else {
        // The non-CVC value allows six more bytes at each end, so a 256-bit field gives the range
        // 70 to 72.
        return new Range<>(l + 6, l + 6 + 2);
      }
    } else if (publicKey instanceof RSAPublicKey) {
      // The RSA value has exactly the modulus length, taken from its bit length, so a 2048-bit
      // modulus gives 256.
      return new Range<>((((RSAPublicKey) publicKey).getModulus().bitLength() + 7) / 8);
    }
    // Keys that are neither EC nor RSA, including null, get a single-point range of exactly 256.
    return new Range<>(256);
  }
  
  /**
   * convert Key to PublicKey if possible
   * @param key
   * @return public key
   * @throws InvalidKeyException if conversion failed
   */
  public static PublicKey checkGetPublicKey(Key key) throws InvalidKeyException {
    // The error is logged with its stack trace at error level before it is thrown.
    if (!PublicKey.class.isInstance(key)) {
        String msg = "only PublicKey supported: " + key.getClass();
        InvalidKeyException ike = new InvalidKeyException(msg);
        LOGGER.error(msg, ike);
        throw ike;
    }
    return (PublicKey) key;
  }
  
  /**
   * convert Key to KeyResource, wrapping plain private or public keys in temporary key resources
   *
   * @param key
   * @return key resource
   * @throws InvalidKeyException if the key type is not supported
   */
  public static KeyResource<?> checkGetKeyResource(Key key) throws InvalidKeyException {
    // Anything that is neither a KeyResource nor a private or public key is rejected here, so the
    // branches below always assign a resource.
    if (!KeyResource.class.isInstance(key) && !(key instanceof PrivateKey) && !(key instanceof PublicKey)) {
        String msg = "only KeyResource/PrivateKey/PublicKey supported: " + key.getClass();
        InvalidKeyException ike = new InvalidKeyException(msg);
        LOGGER.error(msg, ike);
        throw ike;
    }
    
    KeyResource<?> resource = null;
    // A KeyResource is tested first, so a key that is also a PrivateKey or PublicKey is returned
    // as is rather than wrapped.
    if (KeyResource.class.isInstance(key)) {
      resource = KeyResource.class.cast(key);
    } else if (key instanceof PrivateKey) {
      resource = TempPrivateKeyResourceUtil.createTempPrivateKeyResource((PrivateKey)key);
    } else if (key instanceof PublicKey) {
      resource = TempPrivateKeyResourceUtil.createTempPublicKeyResource((PublicKey)key);
    }
    return resource;
  }
  
  public static PrivateKeyResource checkGetPrivateKeyResource(Key key) throws InvalidKeyException {
    if (!PrivateKeyResource.class.isInstance(key) && !(key instanceof PrivateKey)) {
        // Null is handled explicitly, so a null key produces this InvalidKeyException with "null"
        // as the class.
        String msg = "only PrivateKeyResource/PrivateKey supported: " + (key == null ? null : key.getClass());
        InvalidKeyException ike = new InvalidKeyException(msg);
        LOGGER.error(msg, ike);
        throw ike;
    }
    
    PrivateKeyResource keyResource = null;
    // A PrivateKeyResource is passed through unchanged; only plain private keys get a temporary
    // resource.
    if (PrivateKeyResource.class.isInstance(key)) {
      keyResource = PrivateKeyResource.class.cast(key);
    } else {
      keyResource = TempPrivateKeyResourceUtil.createTempPrivateKeyResource((PrivateKey)key);
    }
    return keyResource;
  }
  
  /**
   * Throws only when throwException is true, picking the remote or local type by the remote flag;
   * otherwise it returns null. The return type lets a call stand inside a throw statement.
   */
  public static CSLJCESignatureException throwSignatureException(boolean throwException, boolean remote, String message) throws CSLJCESignatureException, CSLJCERemoteSignatureException {
    if (throwException) {
      if (remote) {
        throw new CSLJCERemoteSignatureException(message);
      } else {
        throw new CSLJCESignatureException(message);
      }
    }
    return null;
  }
  
  public static CSLJCESignatureException throwSignatureException(Throwable e, boolean remote) throws CSLJCESignatureException, CSLJCERemoteSignatureException {
    return throwSignatureException(e, remote, null);
  }
  
  /**
   * This method never returns normally. An exception already of either signature type is rethrown
   * unchanged, whatever the remote flag says. Other causes are wrapped, and the message is
   * attached only when it is non-null and non-empty.
   */
  public static CSLJCESignatureException throwSignatureException(Throwable e, boolean remote, String message) throws CSLJCESignatureException, CSLJCERemoteSignatureException {
    if (e instanceof CSLJCESignatureException) {
      throw (CSLJCESignatureException) e;
    } else if (e instanceof CSLJCERemoteSignatureException) {
      throw (CSLJCERemoteSignatureException) e;
    } else if (message != null && !message.isEmpty()) {
      if (remote) {
        throw new CSLJCERemoteSignatureException(message, e);
      } else {
        throw new CSLJCESignatureException(message, e);
      }
    } else {
      if (remote) {
        throw new CSLJCERemoteSignatureException(e);
      } else {
        throw new CSLJCESignatureException(e);
      }
    }
  }
  
  /**
   * Same rule as the signature variant above: it throws only when asked and returns null
   * otherwise.
   */
  public static CSLJCECipherException throwCipherException(boolean throwException, boolean remote, String message) throws CSLJCECipherException, CSLJCERemoteCipherException {
    if (throwException) {
      if (remote) {
        throw new CSLJCERemoteCipherException(message);
      } else {
        throw new CSLJCECipherException(message);
      }
    }
    return null;
  }
 
  public static CSLJCECipherException throwCipherException(Throwable e, boolean remote) throws CSLJCECipherException, CSLJCERemoteCipherException {
    return throwCipherException(e, remote, null);
  }
  
  /**
   * Cipher counterpart of the signature wrapper. Existing cipher exceptions pass through
   * unchanged, and an empty message counts as no message.
   */
  public static CSLJCECipherException throwCipherException(Throwable e, boolean remote, String message) throws CSLJCECipherException, CSLJCERemoteCipherException {
    if (e instanceof CSLJCECipherException) {
      throw (CSLJCECipherException) e;
    } else if (e instanceof CSLJCERemoteCipherException) {
      throw (CSLJCERemoteCipherException) e;
    } else if (message != null && !message.isEmpty()) {
      if (remote) {
        throw new CSLJCERemoteCipherException(message, e);
      } else {
        throw new CSLJCECipherException(message, e);
      }
    } else {
      if (remote) {
        throw new CSLJCERemoteCipherException(e);
      } else {
        throw new CSLJCECipherException(e);
      }
    }
  }
  
  public static CoreException toCoreException(String string) {
    // The single-argument form builds the exception with a null cause.
    return new CoreException(string, null);
  }
  public static CoreException toCoreException(String string, Exception e) {
    return new CoreException(string, e);
  }
}
