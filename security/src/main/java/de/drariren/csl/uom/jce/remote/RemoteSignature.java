/*
 * Implements a sign-only java.security.Signature whose signature value comes from a
 * RemoteSignaturePrivateKey. initSign accepts such a key directly or unwrapped from an accessible
 * PrivateKeyResource. It then opens a fresh byte buffer with a DigestOutputStream on top, so each
 * update both stores the bytes and feeds a digest from the CPP provider. engineSign picks what to
 * send: the raw buffered data for algorithm names containing hashedWith, otherwise the digest. It
 * passes that with the two algorithm URIs to the key's sign. Verification throws
 * UnsupportedOperationException, and each signing needs a new initSign because engineSign clears
 * the buffer.
 */
package de.drariren.csl.uom.jce.remote;

import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.res.ResourceFailedException;

import jakarta.xml.bind.annotation.adapters.HexBinaryAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.DigestOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoteSignature extends Signature
{

  private static final Logger LOGGER = LoggerFactory.getLogger(RemoteSignature.class.getName());

  /**
   * Holds an IOException from the ByteBuffer update, which cannot throw SignatureException itself;
   * engineSign raises it later through checkBufferUpdatesSuccessful.
   */
  private IOException bufferWriteException;

  /**
   * Backing store for the string-keyed parameter get and set; a repeated key overwrites the
   * earlier value.
   */
  private Map<String, Object> keyValueParameters = new HashMap<>();

  private RemoteSignaturePrivateKey remoteSignatureKey;

  /**
   * Collects every updated byte so the raw data is available to hashedWith algorithms.
   */
  private ByteArrayOutputStream stream = null;

  /**
   * Wraps stream, so each write lands in the buffer and in the message digest at once; null until
   * initSign.
   */
  private DigestOutputStream digestStream = null;

  /**
   * Used both as the MessageDigest algorithm name in initBuffering and as the digest URI passed to
   * the key.
   */
  private final String digestAlgorithmURI;

  private AlgorithmParameterSpec algorithmParameterSpec;

  private String signatureAlgorithmURI;

  /**
   * pSignatureAlgorithm becomes the Signature algorithm name, which engineSign searches for
   * hashedWith; the parameter spec may be null.
   */
  public RemoteSignature(String pSignatureAlgorithm,
                         String pSignatureAlgorithmURI,
                         String pDigestAlgorithm,
                         AlgorithmParameterSpec pAlgorithmParameterSpec)
  {
    super(Objects.requireNonNull(pSignatureAlgorithm, "signature algorithm URI is required"));
    signatureAlgorithmURI = Objects.requireNonNull(pSignatureAlgorithmURI, "signature algorithm URI is required");
    digestAlgorithmURI = Objects.requireNonNull(pDigestAlgorithm, "digest algorithm URI is required");
    algorithmParameterSpec = pAlgorithmParameterSpec;
  }

  private void checkBufferUpdatesSuccessful() throws SignatureException
  {
    if (null != bufferWriteException)
    {
      throw new SignatureException(bufferWriteException);
    }
  }

  /** {@inheritDoc} */
  @Override
  protected Object engineGetParameter(String pParam)
  {
    return keyValueParameters.get(pParam);
  }

  /** {@inheritDoc} */
  @Override
  protected void engineInitSign(PrivateKey pPrivateKey) throws InvalidKeyException
  {
    // Passes a null SecureRandom; the random is never read in the two-argument form either.
    engineInitSign(pPrivateKey, null);
  }

  /** {@inheritDoc} */
  @Override
  protected AlgorithmParameters engineGetParameters()
  {
    return null;
  }

  /** {@inheritDoc} */
  @Override
  protected void engineInitSign(PrivateKey pPrivateKey, SecureRandom pRandom) throws InvalidKeyException
  {
    // An accessible PrivateKeyResource is replaced by the key it holds. Otherwise, or if getKey
    // fails, the given key is checked as it is.
    PrivateKey lPrivateKey = pPrivateKey;
    if (PrivateKeyResource.class.isInstance(pPrivateKey)
        && PrivateKeyResource.class.cast(pPrivateKey).isKeyAccessible())
    {
      try
      {
        lPrivateKey = PrivateKeyResource.class.cast(pPrivateKey).getKey();
      }
      catch (ResourceFailedException e)
      {
        // ok, fallback to unchanged key to be used
      }
    }
    if (RemoteSignaturePrivateKey.class.isInstance(lPrivateKey))
    {
      remoteSignatureKey = RemoteSignaturePrivateKey.class.cast(lPrivateKey);
      // Each successful initSign starts a new buffer and digest, discarding earlier updates and
      // any stored write failure.
      initBuffering();
    }
    else
    {
      throw new InvalidKeyException("not supported key - "
                                    + RemoteSignaturePrivateKey.class.getName()
                                    + " supported only");
    }
  }

  /** {@inheritDoc} */
  @Override
  protected void engineInitVerify(PublicKey pPublicKey) throws InvalidKeyException
  {
    throw new UnsupportedOperationException("verification not supported by remote signature implementation");
  }

  /** {@inheritDoc} */
  @Override
  protected void engineSetParameter(AlgorithmParameterSpec pParams) throws InvalidAlgorithmParameterException
  {
    // The spec is replaced without validation, so this never throws
    // InvalidAlgorithmParameterException.
    algorithmParameterSpec = pParams;
  }

  /** {@inheritDoc} */
  @Override
  protected void engineSetParameter(String pParam, Object pValue)
  {
    keyValueParameters.put(pParam, pValue);
  }

  /** {@inheritDoc} */
  @Override
  protected byte[] engineSign() throws SignatureException
  {
    if (null == remoteSignatureKey)
    {
      throw new SignatureException("RemoteSignatureSpi not initialized correctly");
    }
    // A failure recorded by the ByteBuffer update surfaces here, before anything is sent to the
    // key.
    checkBufferUpdatesSuccessful();

    // Try-with-resources closes the digest stream after signing, which also closes the byte
    // buffer; the buffered bytes are read before that.
    try (DigestOutputStream tmp = digestStream)
    {
      String signatureAlgorithm = super.getAlgorithm();
      byte[] data = (stream).toByteArray();
      byte[] digest = data;
      boolean useDigest = false;
      // The substring test is case-sensitive, so SHA256withRSA gets the digest, while a name
      // containing HashedWith with a capital H would also get the digest.
      if (!signatureAlgorithm.contains("hashedWith")) // "hashedWith" algorithms get the raw data, all others a
                                                      // locally computed digest
      {
        useDigest = true;
        digest = tmp.getMessageDigest().digest(); // digest() calls reset()
      }
      if (LOGGER.isDebugEnabled())
      {
        LOGGER.debug("=======================\n{}:\n"
                     + "  signatureAlgorithm: {}:\n"
                     + "  remote-signatureAlgorithm: {}\n"
                     + "  remote-digestAlgorithm: {}\n"
                     + "  data-length: {}\n"
                     + "  data-hex: {}\n"
                     + "  digest-length: {}\n"
                     + "  digest-hex: {}\n"
                     + "  algorithmParameterSpec: {}\n"
                     + "  useDigest: {}",
                     new Object[] {getClass().getSimpleName(),
                                   signatureAlgorithm,
                                   signatureAlgorithmURI,
                                   digestAlgorithmURI,
                                   data.length,
                                   new HexBinaryAdapter().marshal(data),
                                   digest.length,
                                   new HexBinaryAdapter().marshal(digest),
                                   algorithmParameterSpec,
                                   useDigest});
      }
      // No Environment is supplied; the key receives only the URIs and the data or digest.
      return remoteSignatureKey.sign(signatureAlgorithmURI, digestAlgorithmURI, digest, null);
    }
    catch (CSLJCERemoteSignatureException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Any other failure, including a NullPointerException when no buffer exists, becomes a
      // CSLJCERemoteSignatureException.
      throw new CSLJCERemoteSignatureException(e);
    }
    finally
    {
      // Clearing the buffer makes a second engineSign fail until initSign runs initBuffering
      // again.
      stream = null;
    }
  }

  /** {@inheritDoc} */
  @Override
  protected int engineSign(byte[] pOutbuf, int pOffset, int pLen) throws SignatureException
  {
    // Signing and the buffer reset happen before the length check. For example, a 256-byte
    // signature with pLen 200 throws here after the remote call has already been made.
    byte[] signatureValue = engineSign();
    if (signatureValue.length > pLen)
    {
      throw new CSLJCERemoteSignatureException("signature value length exceeds expected maximum length");
    }

    System.arraycopy(signatureValue, 0, pOutbuf, pOffset, signatureValue.length);
    return signatureValue.length;
  }

  /** {@inheritDoc} */
  @Override
  protected void engineUpdate(byte pB) throws SignatureException
  {
    try
    {
      // digestStream exists only after initSign; updating earlier throws NullPointerException,
      // which is not caught.
      digestStream.write(pB);
    }
    catch (IOException e)
    {
      throw new CSLJCERemoteSignatureException("failed remote digesting bytes: "
                                               + e.getMessage(),
                                               e);
    }
  }

  /** {@inheritDoc} */
  @Override
  protected void engineUpdate(byte[] pB, int pOff, int pLen) throws SignatureException
  {
    try
    {
      digestStream.write(pB, pOff, pLen);
    }
    catch (IOException e)
    {
      throw new CSLJCERemoteSignatureException("failed remote digesting bytes: "
                                               + e.getMessage(),
                                               e);
    }
  }

  /** {@inheritDoc} */
  @Override
  protected void engineUpdate(ByteBuffer pInput)
  {
    try
    {
      // Drains all remaining bytes, moving the buffer's position to its limit.
      byte[] bytes = new byte[pInput.remaining()];
      pInput.get(bytes);
      digestStream.write(bytes);
    }
    catch (IOException e)
    {
      bufferWriteException = e;
    }
  }

  /** {@inheritDoc} */
  @Override
  protected boolean engineVerify(byte[] pSigBytes) throws SignatureException
  {
    throw new UnsupportedOperationException("verification not supported by remote signature implementation");
  }

  /**
   * Called only from initSign, so a digest name the provider lacks is reported as an
   * InvalidKeyException there.
   */
  private void initBuffering() throws InvalidKeyException
  {
    try
    {
      stream = new ByteArrayOutputStream();
      digestStream = new DigestOutputStream(stream, MessageDigest.getInstance(digestAlgorithmURI, "CPP"));
      bufferWriteException = null;
    }
    catch (NoSuchProviderException | NoSuchAlgorithmException e)
    {
      throw new InvalidKeyException(e);
    }
  }

}
