/*
 * A public key reference whose getAlgorithm and getFormat answer from getPublicKey, returning null
 * while no key is set instead of throwing NullPointerException.
 */
package de.drariren.csl.uom.res;

import java.security.PublicKey;

public interface PublicKeyResourceReference extends PublicKeyResourceReferenceParameter, KeyResourceReference
{
  
  @Override
  default String getAlgorithm()
  {
    PublicKey publicKey = this.getPublicKey();
    if (publicKey == null)
    {
      return null;
    }
    return publicKey.getAlgorithm();
  }

  @Override
  default String getFormat()
  {
    PublicKey publicKey = this.getPublicKey();
    if (publicKey == null)
    {
      return null;
    }
    return publicKey.getFormat();
  }

}
