/*
 * Exposes a wrapped resource as an RSA private key and accepts both local and remote signature
 * keys.
 */
package de.drariren.csl.sign.keydelegate;

import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.res.ResourceFailedException;

import java.math.BigInteger;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Wraps a {@link RSAPrivateKey}
 */
public class DelegateRSAPrivateKeyResourceImpl
    extends DelegatePrivateKeyResourceImpl<RSAPrivateKey, RSAPublicKey>
    implements RSAPrivateKeyResource
{

  private static final long serialVersionUID = 1l;

  /**
   * @param delegate
   *          a resource to wrap
   * @throws ResourceFailedException
   */
  public DelegateRSAPrivateKeyResourceImpl(final PrivateKeyResource delegate) throws ResourceFailedException
  {
    super(delegate, java.security.interfaces.RSAPrivateKey.class, java.security.interfaces.RSAPublicKey.class);
  }

  @Override
  public final AlgorithmParameterSpec getParams()
  {
    // For a remote key the parameters come from the certificate's RSA public key.
    return typedPrivateKey == null ? typedPublicKey.getParams() : typedPrivateKey.getParams();
  }

  @Override
  public final BigInteger getPrivateExponent()
  {
    // Only a local key has a private exponent here, so a remote key yields null.
    return typedPrivateKey == null ? null : typedPrivateKey.getPrivateExponent();
  }

  @Override
  public final BigInteger getModulus()
  {
    // A remote key takes its modulus from the certificate's public key, so the modulus is
    // available without private key material.
    return typedPrivateKey == null ? typedPublicKey.getModulus() : typedPrivateKey.getModulus();
  }

}
