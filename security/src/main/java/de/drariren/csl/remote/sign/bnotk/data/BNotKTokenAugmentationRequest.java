/*
 * Plain holder for an ID token and a SAD public key, both as raw bytes, with getters and setters
 * and no checks.
 */
package de.drariren.csl.remote.sign.bnotk.data;

public class BNotKTokenAugmentationRequest
{
  private byte[] idToken;

  private byte[] sadPublicKey;

  public BNotKTokenAugmentationRequest(byte[] idTokenIn, byte[] sadPublicKeyIn)
  {
    idToken = idTokenIn;
    sadPublicKey = sadPublicKeyIn;
  }

  public byte[] getIdToken()
  {
    return idToken;
  }

  public byte[] getSadPublicKey()
  {
    return sadPublicKey;
  }

  public void setIdToken(byte[] idTokenIn)
  {
    idToken = idTokenIn;
  }

  public void setSadPublicKey(byte[] sadPublicKeyIn)
  {
    sadPublicKey = sadPublicKeyIn;
  }

}
