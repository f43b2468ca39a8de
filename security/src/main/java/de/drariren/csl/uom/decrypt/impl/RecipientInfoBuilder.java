package de.drariren.csl.uom.decrypt.impl;

import de.drariren.csl.uom.decrypt.RecipientInfo;
import de.drariren.csl.uom.res.KeyResourceReferenceParameter;

/**
 * Collects the key and the key encryption algorithm URI, and build requires both.
 */
public class RecipientInfoBuilder
{
  private RecipientInfoImpl recipientInfo;

  public RecipientInfoBuilder()
  {
    recipientInfo = new RecipientInfoImpl();
  }

  /**
   * set the resource containing the private key for the decryption procedure
   * 
   * @param key
   *          key resource
   * @return this
   */
  public RecipientInfoBuilder setKey(KeyResourceReferenceParameter key)
  {
    this.recipientInfo.setKey(key);
    return this;
  }

  public String getKeyEncryptionAlgorithmURI()
  {
    return recipientInfo.getKeyEncryptionAlgorithmURI();
  }

  /**
   * The XML Enc algorithm URI for the key encryption/decryption procedure
   * 
   * @param keyEncryptionAlgorithmURI
   *          XML Enc key encryption algorithm URI
   * @return this
   */
  public RecipientInfoBuilder setKeyEncryptionAlgorithmURI(String keyEncryptionAlgorithmURI)
  {
    recipientInfo.setKeyEncryptionAlgorithmURI(keyEncryptionAlgorithmURI);
    return this;
  }

  public KeyResourceReferenceParameter getKey()
  {
    return this.recipientInfo.getKey();
  }

  public RecipientInfo build()
  {
    // The algorithm URI must be neither null nor empty, and it is checked before the key.
    if (this.recipientInfo.getKeyEncryptionAlgorithmURI() == null
        || this.recipientInfo.getKeyEncryptionAlgorithmURI().isEmpty())
    {
      throw new IllegalArgumentException("signature algorithm can not be null or an empty String");
    }
    if (this.recipientInfo.getKey() == null)
    {
      throw new IllegalArgumentException("key resource can not be null");
    }
    // Returns a separate instance, so setter calls after build do not change the built
    // RecipientInfo.
    RecipientInfoImpl result = new RecipientInfoImpl();
    result.setKey(this.recipientInfo.getKey());
    result.setKeyEncryptionAlgorithmURI(this.recipientInfo.getKeyEncryptionAlgorithmURI());
    return result;
  }

}
