/*
 * Adapts CSLSignatureSpi signature engines to the XML security library's SignatureAlgorithmSpi
 * contract, so XML DSIG signing and verification can run on them. Each nested subclass binds one
 * algorithm URI, one JCE algorithm name and one CSLSignatureSpi subclass. The private constructor
 * creates that engine once and keeps it as the delegate. Every engine call is forwarded unchanged
 * to the delegate, and its checked JCE exceptions are rewrapped as XMLSignatureException. Beyond
 * the three final fields this class keeps no state, so calls reach the delegate in exactly the
 * order the library makes them.
 */
package de.drariren.csl.uom.jce;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;

import org.apache.xml.security.algorithms.SignatureAlgorithmSpi;
import org.apache.xml.security.signature.XMLSignatureException;

/**
 * This class is an Wrapper for the {@link CSLSignatureSpi} implementations to be used with
 * Signatures in XML DSIG documents
 */
public class XMLSecSignatureAlgorithmSpi extends SignatureAlgorithmSpi
{
  /**
   * Algorithm URI reported to the XML security library; fixed per nested subclass.
   */
  private final String uri;

  /**
   * JCE algorithm name matching the URI, returned unchanged by engineGetJCEAlgorithmString.
   */
  private final String jceName;

  /**
   * Engine that does all hashing, signing and verifying; created once per wrapper and reused for
   * every call on it.
   */
  private final CSLSignatureSpi delegate;

  /**
   * Maps the rsa-sha3-224 URI to the RsaSha3x224Spi engine; the next three classes repeat this for
   * 256, 384 and 512 bits.
   */
  public static class XML_SHA3_224withRSA extends XMLSecSignatureAlgorithmSpi
  {
    public XML_SHA3_224withRSA()
    {
      super("http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-224", "SHA3-224withRSA", CSLSignatureSpi.RsaSha3x224Spi.class);
    }
  }

  public static class XML_SHA3_256withRSA extends XMLSecSignatureAlgorithmSpi
  {
    public XML_SHA3_256withRSA()
    {
      super("http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-256", "SHA3-256withRSA", CSLSignatureSpi.RsaSha3x256Spi.class);
    }
  }

  public static class XML_SHA3_384withRSA extends XMLSecSignatureAlgorithmSpi
  {
    public XML_SHA3_384withRSA()
    {
      super("http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-384", "SHA3-384withRSA", CSLSignatureSpi.RsaSha3x384Spi.class);
    }
  }

  public static class XML_SHA3_512withRSA extends XMLSecSignatureAlgorithmSpi
  {
    public XML_SHA3_512withRSA()
    {
      super("http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-512", "SHA3-512withRSA", CSLSignatureSpi.RsaSha3x512Spi.class);
    }
  }

  /**
   * The four MGF1 classes pair the same digest sizes with the Pss engine classes instead of the
   * plain RSA ones.
   */
  public static class XML_SHA3_224withRSAandMGF1 extends XMLSecSignatureAlgorithmSpi
  {
    public XML_SHA3_224withRSAandMGF1()
    {
      super("http://www.w3.org/2007/05/xmldsig-more#sha3-224-rsa-MGF1", "SHA3-224withRSAandMGF1", CSLSignatureSpi.RsaSha3x224PssSpi.class);
    }
  }

  public static class XML_SHA3_256withRSAandMGF1 extends XMLSecSignatureAlgorithmSpi
  {
    public XML_SHA3_256withRSAandMGF1()
    {
      super("http://www.w3.org/2007/05/xmldsig-more#sha3-256-rsa-MGF1", "SHA3-256withRSAandMGF1", CSLSignatureSpi.RsaSha3x256PssSpi.class);
    }
  }

  public static class XML_SHA3_384withRSAandMGF1 extends XMLSecSignatureAlgorithmSpi
  {
    public XML_SHA3_384withRSAandMGF1()
    {
      super("http://www.w3.org/2007/05/xmldsig-more#sha3-384-rsa-MGF1", "SHA3-384withRSAandMGF1", CSLSignatureSpi.RsaSha3x384PssSpi.class);
    }
  }

  public static class XML_SHA3_512withRSAandMGF1 extends XMLSecSignatureAlgorithmSpi
  {
    public XML_SHA3_512withRSAandMGF1()
    {
      super("http://www.w3.org/2007/05/xmldsig-more#sha3-512-rsa-MGF1", "SHA3-512withRSAandMGF1", CSLSignatureSpi.RsaSha3x512PssSpi.class);
    }
  }

  /**
   * Private, so instances exist only through the nested subclasses. newInstance needs an
   * accessible no-argument constructor on the engine class, and an InstantiationException or
   * IllegalAccessException becomes an unchecked RuntimeException, so a bad mapping fails when the
   * wrapper is built, not at first use.
   */
  private XMLSecSignatureAlgorithmSpi(String uri, String jceName, Class<? extends CSLSignatureSpi> cslSignatureSpiClass)
  {
    this.uri = uri;
    this.jceName = jceName;

    try
    {
      delegate = cslSignatureSpiClass.newInstance();
    }
    catch (InstantiationException | IllegalAccessException e)
    {
      throw new RuntimeException();
    }
  }

  @Override
  protected String engineGetURI()
  {
    return uri;
  }

  @Override
  protected String engineGetJCEAlgorithmString()
  {
    return jceName;
  }

  @Override
  protected String engineGetJCEProviderName()
  {
    // Same provider name that RemoteCipher and RemoteSignature look up through the JCE.
    return "CPP";
  }

  @Override
  protected void engineUpdate(byte[] input) throws XMLSignatureException
  {
    try
    {
      // The whole array is forwarded as offset 0 and length input.length; a null array fails with
      // NullPointerException before the delegate is reached.
      delegate.engineUpdate(input, 0, input.length);
    }
    catch (SignatureException e)
    {
      throw new XMLSignatureException(e);
    }
  }

  @Override
  protected void engineUpdate(byte input) throws XMLSignatureException
  {
    try
    {
      delegate.engineUpdate(input);
    }
    catch (SignatureException e)
    {
      throw new XMLSignatureException(e);
    }
  }

  @Override
  protected void engineUpdate(byte[] buf, int offset, int len) throws XMLSignatureException
  {
    try
    {
      delegate.engineUpdate(buf, offset, len);
    }
    catch (SignatureException e)
    {
      throw new XMLSignatureException(e);
    }
  }

  @Override
  protected void engineInitSign(Key signingKey) throws XMLSignatureException
  {
    try
    {
      // A key that is not a PrivateKey fails the cast with ClassCastException, which is not caught
      // and so leaves unwrapped rather than as XMLSignatureException.
      delegate.engineInitSign((PrivateKey) signingKey);
    }
    catch (InvalidKeyException e)
    {
      throw new XMLSignatureException(e);
    }
  }

  @Override
  protected void engineInitSign(Key signingKey, SecureRandom secureRandom) throws XMLSignatureException
  {
    try
    {
      // The caller's SecureRandom is passed through to the delegate unchanged.
      delegate.engineInitSign((PrivateKey) signingKey, secureRandom);
    }
    catch (InvalidKeyException e)
    {
      throw new XMLSignatureException(e);
    }
  }

  @Override
  protected void engineInitSign(Key signingKey, AlgorithmParameterSpec algorithmParameterSpec)
    throws XMLSignatureException
  {
    try
    {
      // The key is set first and the parameters applied afterwards. If the parameters are
      // rejected, the delegate is already initialised with the key when the wrapped exception is
      // thrown.
      delegate.engineInitSign((PrivateKey) signingKey);
      delegate.engineSetParameter(algorithmParameterSpec);
    }
    catch (InvalidKeyException | InvalidAlgorithmParameterException e)
    {
      throw new XMLSignatureException(e);
    }
  }

  @Override
  protected byte[] engineSign() throws XMLSignatureException
  {
    try
    {
      return delegate.engineSign();
    }
    catch (SignatureException e)
    {
      throw new XMLSignatureException(e);
    }
  }

  @Override
  protected void engineInitVerify(Key verificationKey) throws XMLSignatureException
  {
    try
    {
      // As with signing, a key that is not a PublicKey fails the cast with an uncaught
      // ClassCastException.
      delegate.engineInitVerify((PublicKey) verificationKey);
    }
    catch (InvalidKeyException e)
    {
      throw new XMLSignatureException(e);
    }
  }

  @Override
  protected boolean engineVerify(byte[] signature) throws XMLSignatureException
  {
    try
    {
      // A false result reports a signature that does not match. An exception instead reports that
      // the check itself could not be carried out.
      return delegate.engineVerify(signature);
    }
    catch (SignatureException e)
    {
      throw new XMLSignatureException(e);
    }
  }

  @Override
  protected void engineSetParameter(AlgorithmParameterSpec params) throws XMLSignatureException
  {
    try
    {
      delegate.engineSetParameter(params);
    }
    catch (InvalidAlgorithmParameterException e)
    {
      throw new XMLSignatureException(e);
    }
  }

  /**
   * Any value, including zero or a negative one, is accepted and has no effect.
   */
  @Override
  protected void engineSetHMACOutputLength(int HMACOutputLength) throws XMLSignatureException
  {
    // no HMAC used
  }
}
