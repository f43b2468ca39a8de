/*
 * Routes each RAW signature operation to a second Signature of the CSL provider, which is created
 * only when initSign or initVerify runs, from the RAWAlgorithmParameterSpec stored by
 * setParameter. The calls must come in this order: setParameter with the spec, then an init, then
 * update and sign or verify. Until a delegate exists, update, sign and verify throw a
 * SignatureException. Setting a new spec drops the current delegate, while any other parameter
 * spec is passed on to the delegate once one exists.
 */
package de.drariren.csl.uom.jce;

import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.spec.AlgorithmParameterSpec;

/**
 * The "RAW" signature: the real algorithm is chosen by a {@link RAWAlgorithmParameterSpec} (XML algorithm URI, and
 * whether the caller feeds a digest instead of the content), which must be set before the init. The work is done by
 * the matching signature of this provider, so key resources and plain keys are both supported.
 */
public class CSLRAWSignatureSpi extends SignatureSpi
{

  /**
   * Last spec set; it outlives inits, so one spec serves several sign or verify rounds.
   */
  private RAWAlgorithmParameterSpec spec;

  /**
   * Null before the first init and after each new spec, which is how initialized() tells that an
   * init must run.
   */
  private Signature delegate;

  @Override
  protected void engineSetParameter(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException
  {
    if (params instanceof RAWAlgorithmParameterSpec)
    {
      spec = (RAWAlgorithmParameterSpec) params;
      // Ties the delegate to the spec it was made from: after signing with one algorithm URI, a
      // new spec makes the next update throw until an init builds a delegate for the new URI.
      delegate = null;
    }
    else if (delegate != null)
    {
      delegate.setParameter(params);
    }
    else
    {
      // Without a delegate nothing can take other parameters, and they are not kept for later.
      throw new InvalidAlgorithmParameterException("RAW signature requires a " + RAWAlgorithmParameterSpec.class.getSimpleName()
                                                   + " first");
    }
  }

  @Override
  @Deprecated
  protected void engineSetParameter(String param, Object value) throws InvalidParameterException
  {
    spec = RAWAlgorithmParameterSpec.fromParameterValue(param, value);
    delegate = null;
  }

  @Override
  @Deprecated
  protected Object engineGetParameter(String param) throws InvalidParameterException
  {
    if (RAWAlgorithmParameterSpec.JCE_SIGNATURE_INSTANCE_PARAM_NAME.equals(param))
    {
      return spec == null ? null : spec.toCSVValue();
    }
    throw new InvalidParameterException("unknown parameter: " + param);
  }

  @Override
  protected AlgorithmParameters engineGetParameters()
  {
    // Parameters come only from the delegate, so they are null before the first init.
    return delegate == null ? null : delegate.getParameters();
  }

  /**
   * Creates the delegate for the current spec: the JCE name of the algorithm URI, in its "hashedWith" form if the
   * caller feeds a digest.
   */
  private Signature createDelegate() throws InvalidKeyException
  {
    if (spec == null)
    {
      throw new InvalidKeyException("RAW signature requires a " + RAWAlgorithmParameterSpec.class.getSimpleName()
                                    + " before init");
    }
    // The digest flag picks between the JCE form that hashes the content and the form that takes a
    // ready digest, both for the same URI.
    String algorithm = XMLOIDJCEAlgorithmMapper.getCSLAlgorithmJCE(spec.getAlgorithmURI(), spec.isDigestToBeSigned());
    if (algorithm == null)
    {
      throw new InvalidKeyException("no JCE algorithm for: " + spec.getAlgorithmURI());
    }
    try
    {
      return Signature.getInstance(algorithm, CSLCryptoProvider.PROVIDER_NAME);
    }
    catch (NoSuchAlgorithmException | NoSuchProviderException e)
    {
      // Lookup failures are rethrown as InvalidKeyException, the only checked type engineInitSign
      // and engineInitVerify may throw.
      throw new InvalidKeyException("no signature instance for " + algorithm + ": " + e.getMessage(), e);
    }
  }

  @Override
  protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException
  {
    // Each init builds a fresh delegate, so a second init never reuses a delegate bound to an
    // earlier key.
    delegate = createDelegate();
    delegate.initVerify(publicKey);
  }

  @Override
  protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException
  {
    delegate = createDelegate();
    delegate.initSign(privateKey);
  }

  private Signature initialized() throws SignatureException
  {
    if (delegate == null)
    {
      throw new SignatureException("RAW signature not initialized");
    }
    return delegate;
  }

  @Override
  protected void engineUpdate(byte b) throws SignatureException
  {
    initialized().update(b);
  }

  @Override
  protected void engineUpdate(byte[] b, int off, int len) throws SignatureException
  {
    initialized().update(b, off, len);
  }

  @Override
  protected byte[] engineSign() throws SignatureException
  {
    return initialized().sign();
  }

  @Override
  protected boolean engineVerify(byte[] sigBytes) throws SignatureException
  {
    return initialized().verify(sigBytes);
  }
}
