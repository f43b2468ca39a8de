/*
 * Exposes a wrapped private key resource as an EC private key, using the certificate's public key
 * whenever the key is a remote signature key.
 */
package de.drariren.csl.sign.keydelegate;

import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.res.ResourceFailedException;

import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;

/**
 * Wraps a {@link ECPrivateKey} but with some {@link DtbsDocumentsTransportEnvironment}
 */
public class DelegateECPrivateKeyResourceImpl
    extends DelegatePrivateKeyResourceImpl<ECPrivateKey, ECPublicKey>
    implements ECPrivateKeyResource
{

  private static final long serialVersionUID = 1l;

  /**
   * @param delegate
   *          a resource to wrap
   * @throws ResourceFailedException
   */
  public DelegateECPrivateKeyResourceImpl(final PrivateKeyResource delegate) throws ResourceFailedException
  {
    // The EC classes make the base constructor cast the local key and the certificate public key,
    // so a non-EC key fails here.
    super(delegate, java.security.interfaces.ECPrivateKey.class, java.security.interfaces.ECPublicKey.class);
  }

  @Override
  public BigInteger getS()
  {
    // A remote key has no private value here, so null is returned.
    return typedPrivateKey == null ? null : typedPrivateKey.getS();
  }

  @Override
  public ECParameterSpec getParams()
  {
    // For a remote key the curve parameters come from the certificate's EC public key.
    return typedPrivateKey == null ? typedPublicKey.getParams() : typedPrivateKey.getParams();
  }

}
