/*
 * Mutable holder for one key resource and its key encryption algorithm URI; the protected setters
 * are called from this package, such as by RecipientInfoBuilder, which copies both fields into a
 * fresh instance on build.
 */
package de.drariren.csl.uom.decrypt.impl;

import de.drariren.csl.uom.decrypt.RecipientInfo;
import de.drariren.csl.uom.res.KeyResourceReferenceParameter;

public class RecipientInfoImpl implements RecipientInfo
{
  private String keyEncryptionAlgorithmURI;

  private KeyResourceReferenceParameter key;

  public RecipientInfoImpl()
  {
    this.keyEncryptionAlgorithmURI =  null;
    this.key = null;
  }
  
  /**
   * Copies both references from info, which must not be null; the key object itself is shared, not
   * cloned.
   */
  public RecipientInfoImpl(RecipientInfo info)
  {
    this.keyEncryptionAlgorithmURI =  info.getKeyEncryptionAlgorithmURI();
    this.key =  info.getKey();
  }

  @Override
  public String getKeyEncryptionAlgorithmURI()
  {
    return this.keyEncryptionAlgorithmURI;
  }

  protected void setKeyEncryptionAlgorithmURI(String keyEncryptionAlgorithmURI)
  {
    this.keyEncryptionAlgorithmURI = keyEncryptionAlgorithmURI;
  }

  @Override
  public KeyResourceReferenceParameter getKey()
  {
    return this.key;
  }

  protected void setKey(KeyResourceReferenceParameter key)
  {
    this.key = key;
  }
}
