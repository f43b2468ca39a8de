/*
 * Exposes a local RSA private key and its Chinese Remainder Theorem components through the
 * resource interface, reading every value straight from the typed private key.
 */
package de.drariren.csl.sign.keydelegate;

import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.res.ResourceFailedException;

import java.math.BigInteger;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Wraps a {@link RSAPrivateCrtKey}
 */
public class DelegateRSAPrivateCrtKeyResourceImpl
    extends DelegatePrivateKeyResourceImpl<RSAPrivateCrtKey, RSAPublicKey>
    implements RSAPrivateCrtKeyResource
{

  private static final long serialVersionUID = 1l;

  /**
   * @param delegate
   *          a resource to wrap
   * @throws ResourceFailedException
   */
  public DelegateRSAPrivateCrtKeyResourceImpl(final PrivateKeyResource delegate) throws ResourceFailedException
  {
    // The base constructor throws ClassCastException if the local key is a plain RSAPrivateKey
    // without CRT components.
    super(delegate, java.security.interfaces.RSAPrivateCrtKey.class, java.security.interfaces.RSAPublicKey.class);
    // A remote signature key leaves typedPrivateKey null. Rejecting it here lets every getter
    // below dereference typedPrivateKey without a null check, because the certificate public key
    // offers no fallback for the CRT values.
    if ( typedPrivateKey == null )
    {
      throw new IllegalArgumentException("remote signature private key are not supported to be used by this class");
    }
  }

  @Override
  public final BigInteger getPublicExponent()
  {
    return typedPrivateKey.getPublicExponent();
  }

  @Override
  public final BigInteger getPrimeP()
  {
    return typedPrivateKey.getPrimeP();
  }

  @Override
  public final BigInteger getPrimeQ()
  {
    return typedPrivateKey.getPrimeQ();
  }

  @Override
  public final BigInteger getPrimeExponentP()
  {
    return typedPrivateKey.getPrimeExponentP();
  }

  @Override
  public final BigInteger getPrimeExponentQ()
  {
    return typedPrivateKey.getPrimeExponentQ();
  }

  @Override
  public final BigInteger getCrtCoefficient()
  {
    return typedPrivateKey.getCrtCoefficient();
  }

  /**
   * Unlike the plain RSA wrapper, the parameters come only from the private key, because the
   * constructor has already excluded the remote case.
   */
  @Override
  public final AlgorithmParameterSpec getParams()
  {
    return typedPrivateKey.getParams();
  }

  @Override
  public final BigInteger getPrivateExponent()
  {
    return typedPrivateKey.getPrivateExponent();
  }

  @Override
  public final BigInteger getModulus()
  {
    return typedPrivateKey.getModulus();
  }

}
