/*
 * Adds an alias and key password to the key store holder and keeps the key resolved from them in
 * its own transient field, apart from the superclass's private KeyStore cache. key() fills that
 * field lazily from the loaded store. Changing the alias, key password or bytes, or loading a
 * store through fromObject, empties it, so the next call resolves the key again.
 */
package de.drariren.csl.uom.types;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;

//CHECKSTYLE:OFF
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyValueType", propOrder = {"alias", "keyPassword"})
public class KeyValueType extends KeyStoreValueType implements KeyValue
{
//CHECKSTYLE:ON
  @XmlElement(name = "alias", required = true)
  private String alias;

  @XmlElement(name = "keyPassword", required = false)
  private String keyPassword;

  public KeyValueType()
  {}

  public KeyValueType(byte[] value, String keystoreType, String providerName, String keystorePassword, String alias, String keyPassword)
  {
    super(value, keystoreType, providerName, keystorePassword);
    this.setAlias(alias);
    this.setKeyPassword(keyPassword);
  }
  
  /**
   * Constructor.
   * 
   * @param keyStore cannot be <code>null</code>
   * @param keyStorePassword cannot be <code>null</code>
   * @param alias cannot be <code>null</code> or empty
   * @param keyPassword may be <code>null</code>
   * @throws IOException
   */
  public KeyValueType(KeyStore keyStore, String keyStorePassword, String alias, String keyPassword) throws IOException
  {
    super(keyStore, keyStorePassword);
    this.setAlias(alias);
    this.setKeyPassword(keyPassword);
    // Resolves the key eagerly after both setters have emptied the cache; a missing alias or an
    // unrecoverable key leaves it null.
    cache = this.key();
  }

  public KeyValueType(KeyValue copy)
  {
    super(copy);
    // copy must not be null here, as getAlias is called on it directly; the copy's key is not
    // taken over and is resolved on first use.
    this.setAlias(copy.getAlias());
    this.setKeyPassword(copy.getKeyPassword());
  }

  // Same name as the superclass field, but that one is private, so this holds only the resolved
  // Key.
  private transient Key cache;
  //CHECKSTYLE:OFF
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (!super.equals(obj))
      return false;
    if (!this.getClass().isAssignableFrom(obj.getClass()))
      return false;
    KeyValueType other = (KeyValueType) obj;
    if (alias == null)
    {
      if (other.alias != null)
        return false;
    }
    else if (!alias.equals(other.alias))
      return false;
    if (keyPassword == null)
    {
      if (other.keyPassword != null)
        return false;
    }
    else if (!keyPassword.equals(other.keyPassword))
      return false;
    return true;
  }
  //CHECKSTYLE:ON

  @Override
  public String getAlias()
  {
    return alias;
  }

  @Override
  public String getKeyPassword()
  {
    return keyPassword;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = super.hashCode();
    result = prime * result + ((alias == null) ? 0 : alias.hashCode());
    result = prime * result + ((keyPassword == null) ? 0 : keyPassword.hashCode());
    return result;
  }

  @Override
  public void setAlias(String alias)
  {
    this.alias = alias;
    cache = null;
  }

  @Override
  public void setKeyPassword(String keyPassword)
  {
    this.keyPassword = keyPassword;
    cache = null;
  }

  @Override
  public Key key()
  {
    if (cache == null)
    {
      // A null result is not remembered, so while the key cannot be resolved each call repeats the
      // lookup.
      this.cache = KeyValue.super.key();
    }
    return cache;
  }

  @Override
  public String toString()
  {
    return this.getClass().getSimpleName() + "[providerName=" + providerName + ", keystorePath=" + keystorePath + ", value=" + value + ", keyStoreType=" + keystoreType
        + ", keystorePassword=" + keystorePassword + ", alias=" + alias + ", keyPassword=" + keyPassword + "]";
  }

  @Override
  public void fromObject(KeyStore value) throws IOException
  {
    try
    {
      // Dispatches to KeyStoreValueType.fromObject, a class method that takes precedence over
      // KeyValue's default, so the alias and key password stay as they are, even for null.
      super.fromObject(value);
    }
    finally
    {
      this.cache = null;
    }
  }

  @Override
  public void setValue(byte[] value)
  {
    try
    {
      super.setValue(value);
    }
    finally
    {
      // Cleared in finally so a key taken from the old bytes is never returned, even if the
      // superclass throws.
      this.cache = null;
    }
  }

}
