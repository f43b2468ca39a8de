/*
 * Holds a key store as XML-bound provider, type, path and password fields plus the serialized
 * bytes kept by the superclass. A transient KeyStore instance means toObject loads the bytes or
 * path only once. setValue and the type, path and provider setters drop that instance. fromObject
 * and the KeyStore constructor set it directly, and after each load the type and provider fields
 * are rewritten from the loaded store.
 */
package de.drariren.csl.uom.types;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.IOException;
import java.security.KeyStore;
import java.util.Objects;

//CHECKSTYLE:OFF
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyStoreValueType", propOrder = {"providerName", "keystoreType", "keystorePath", "keystorePassword"})
public class KeyStoreValueType extends AbstractByteArrayValueType<KeyStore, KeyStoreValue> implements KeyStoreValue
{
// CHECKSTYLE:ON
  
  @XmlElement(name = "providerName", required = false)
  protected String providerName;

  @XmlElement(name = "keystorePath", required = false)
  protected String keystorePath;

  @XmlElement(name = "keystoreType", required = false)
  protected String keystoreType;

  @XmlElement(name = "keystorePassword", required = true)
  protected String keystorePassword;
  
  public KeyStoreValueType()
  {
    super();
  }

  // Only stores the bytes and strings; no key store is built here, so a wrong type or password
  // shows up later as a null from toObject.
  public KeyStoreValueType(byte[] value, String keystoreType, String providerName, String keystorePassword)
  {
    super(value);
    this.setKeystoreType(keystoreType);
    this.setProviderName(providerName);
    this.setKeystorePassword(keystorePassword);
  }
  /**
   * Constructor.
   * 
   * @param keyStore cannot be <code>null</code>
   * @param keyStorePassword cannot be <code>null</code>
   * @throws IOException
   */
  public KeyStoreValueType(KeyStore keyStore, String keyStorePassword) throws IOException
  {
    super();
    // Type and provider come from the given store, so a reload from the stored bytes asks for the
    // same implementation; requireNonNull makes a null store fail at once.
    this.setProviderName(Objects.requireNonNull(keyStore).getProvider().getName());
    this.setKeystoreType(keyStore.getType());
    this.setKeystorePassword(keyStorePassword);
    try
    {
      this.fromObject(keyStore);
    }
    finally
    {
      // Runs even if serialization fails: fromObject's setValue emptied the cache, so the given
      // instance is put back, and type and provider are written to the fields directly because the
      // setters would clear the cache again.
      this.cache = keyStore;
      this.keystoreType = cache.getType();
      this.providerName = cache.getProvider().getName();
    }
  }

  public KeyStoreValueType(KeyStoreValue copy)
  {
    super(copy);
    if (copy != null)
    {
      this.setKeystoreType(copy.getKeystoreType());
      this.setKeystorePath(copy.getKeystorePath());
      this.setKeystorePassword(copy.getKeystorePassword());
      this.setProviderName(copy.getProviderName());
    }
    
    // When the copy is a KeyStoreValueType, keyStore() returns its cached instance, so both
    // objects then refer to the same KeyStore.
    this.cache = copy == null ? null : copy.keyStore();
  }

  // cached key store, reset when the value changes
  private transient KeyStore cache;
  //CHECKSTYLE:OFF
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (!super.equals(obj))
      return false;
    // super.equals already requires obj to be of this exact class; the transient cache is not compared.
    if (!this.getClass().isAssignableFrom(obj.getClass()))
      return false;
    KeyStoreValueType other = (KeyStoreValueType) obj;
    if (keystoreType == null)
    {
      if (other.keystoreType != null)
        return false;
    }
    else if (!keystoreType.equals(other.keystoreType))
      return false;
    if (keystorePassword == null)
    {
      if (other.keystorePassword != null)
        return false;
    }
    else if (!keystorePassword.equals(other.keystorePassword))
      return false;
    if (keystorePath == null)
    {
      if (other.keystorePath != null)
        return false;
    }
    else if (!keystorePath.equals(other.keystorePath))
      return false;
    if (providerName == null)
    {
      if (other.providerName != null)
        return false;
    }
    else if (!providerName.equals(other.providerName))
      return false;
    return true;
  }
  //CHECKSTYLE:ON

  @Override
  public String getKeystorePassword()
  {
    return keystorePassword;
  }

  @Override
  public String getKeystorePath()
  {
    return keystorePath;
  }

  @Override
  public String getKeystoreType()
  {
    return keystoreType;
  }

  @Override
  public String getProviderName()
  {
    return providerName;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    // Folds the same four fields as equals into the superclass hash, multiplying by 31 before each
    // and adding 0 for null, so objects that are equal hash alike.
    int result = super.hashCode();
    result = prime * result + ((keystoreType == null) ? 0 : keystoreType.hashCode());
    result = prime * result + ((keystorePassword == null) ? 0 : keystorePassword.hashCode());
    result = prime * result + ((keystorePath == null) ? 0 : keystorePath.hashCode());
    result = prime * result + ((providerName == null) ? 0 : providerName.hashCode());
    return result;
  }

  @Override
  public void setKeystorePassword(String keystorePassword)
  {
    this.keystorePassword = keystorePassword;
  }

  @Override
  public void setKeystorePath(String keystorePath)
  {
    this.keystorePath = keystorePath;
    cache = null;
  }

  @Override
  public void setKeystoreType(String keyStoreType)
  {
    this.keystoreType = keyStoreType;
    cache = null;
  }

  @Override
  public void setProviderName(String providerName)
  {
    this.providerName = providerName;
    cache = null;
  }

  @Override
  public String toString()
  {
    return this.getClass().getSimpleName() + "[providerName=" + providerName + ", keystorePath=" + keystorePath + ", value=" + value + ", keyStoreType=" + keystoreType
        + ", keystorePassword=" + keystorePassword + "]";
  }

  @Override
  public void fromObject(KeyStore value) throws IOException
  {
    try
    {
      // The interface default serializes the store with the current password, or clears every
      // field for null; the finally block then caches the given instance, or null, even if storing
      // throws.
      KeyStoreValue.super.fromObject(value);
    }
    finally
    {
      this.cache = value;
    }
  }

  @Override
  public KeyStore toObject()
  {
    if (cache == null)
    {
      // Loads from the bytes if present, else from the path; on failure the result is null and the
      // cache stays empty, so each later call tries again.
      cache = KeyStoreValue.super.toObject();

      if (cache != null)
      {
        // Assigned directly so the fresh cache survives; e.g. an empty provider with type PKCS12,
        // where BC is the only recommended provider registered, loads through BC and providerName
        // becomes BC.
        this.keystoreType = cache.getType();
        this.providerName = cache.getProvider().getName();
      }
    }
    return cache;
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
      // In finally so the cache is dropped even if the superclass rejects the value.
      this.cache = null;
    }
  }

  

}
