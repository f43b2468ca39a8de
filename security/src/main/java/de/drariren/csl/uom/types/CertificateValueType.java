/*
 * Holds a certificate as its encoded bytes in the inherited value, together with a type, an
 * optional provider name and an optional certificate path, and binds them for JAXB. toObject
 * decodes a Certificate through the CertificateValue defaults, reading the bytes or, when they are
 * empty, the path, and keeps the result in a transient cache. Every setter clears that cache, so
 * the next read decodes again from the current fields. fromObject stores a given certificate's
 * type and encoding, then caches that same instance so it is not decoded again.
 */
package de.drariren.csl.uom.types;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * Simple JAXB implementation of a {@link Certificate} representation.
 * JAXB representation keeps certificate binary data as its byte[] value representation and uses {@code type} to load
 * data. May be initialized from any java.security.cert.Certificate instance.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateValueType", propOrder = {"type", "providerName", "certificatePath"})
public class CertificateValueType
  extends
    AbstractByteArrayValueType<Certificate, CertificateValue>
      implements
      CertificateValue
{

  // Field initializers run after the super constructor returns, so this default is set even after
  // super(value) has called the overriding setValue.
  @XmlElement(name = "type", defaultValue = "X.509")
  private String type = "X.509";

  @XmlElement(name = "providerName", required = false)
  protected String providerName;

  @XmlElement(name = "certificatePath", required = false)
  protected String certificatePath;

  // Holds the last decoded or supplied certificate; it is not marshalled and is reset to null by
  // every setter.
  private transient Certificate cache = null;

  /**
   * Initializes an empty instance. Type is initialized to {@code "X.509"}.
   */
  public CertificateValueType()
  {
    super();
  }

  /**
   * Creates this instance with a byte[] value.
   *
   * @param value encoded certificate
   * @throws IllegalArgumentException if {@code value} does not represent a decodable {@link Certificate}
   */
  public CertificateValueType(byte[] value)
  {
    super(value);
    // A non-certificate byte array makes the default decoding return null, so construction fails
    // here instead of leaving an instance that cannot be decoded.
    if (toObject() == null)
    {
      throw new IllegalArgumentException("value does not represent a decodable certificate");
    }
  }

  /**
   * Creates this instance from the given certificate.
   *
   * @param value certificate to set
   */
  public CertificateValueType(Certificate value) throws IOException
  {
    super();
    try
    {
      fromObject(value);
    }
    finally
    {
      // Runs even when encoding fails, so the cache ends up holding the given certificate while
      // type and value may be left partly set.
      cache = value;
    }
  }

  /**
   * Provides creation by copying source JAXB instance.
   *
   * @param copy the other instance to copy into this
   */
  public CertificateValueType(CertificateValue copy) throws IOException
  {
    // Only the value bytes and the type are taken from the copy; providerName and certificatePath
    // stay null.
    super(copy);
    this.type = copy == null ? null : copy.getType();
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    // The parent rejects null, any other exact class and differing value bytes, so the cast below
    // cannot fail.
    if (!super.equals(obj))
    {
      return false;
    }
    if (!(this.getClass().isAssignableFrom(obj.getClass())))
    {
      return false;
    }
    CertificateValueType other = (CertificateValueType) obj;
    if (type == null)
    {
      if (other.type != null)
      {
        return false;
      }
    }
    else if (!type.equals(other.type))
    {
      return false;
    }
    if (certificatePath == null)
    {
      if (other.certificatePath != null)
      {
        return false;
      }
    }
    else if (!certificatePath.equals(other.certificatePath))
    {
      return false;
    }
    if (providerName == null)
    {
      if (other.providerName != null)
      {
        return false;
      }
    }
    else if (!providerName.equals(other.providerName))
    {
      return false;
    }
    return true;
  }

  @Override
  public String getType()
  {
    return type;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    // Starts from the value-bytes hash and adds the three fields that equals compares, so equal
    // instances hash alike.
    int result = super.hashCode();
    result = prime * result + ((type == null) ? 0 : type.hashCode());
    result = prime * result + ((certificatePath == null) ? 0 : certificatePath.hashCode());
    result = prime * result + ((providerName == null) ? 0 : providerName.hashCode());
    return result;
  }

  /**
   * Sets {@link #getType()}.
   *
   * @param type type to set
   */
  @Override
  public void setType(String type)
  {
    this.type = type;
    cache = null;
  }

  @Override
  public String toString()
  {
    StringBuilder buf = new StringBuilder();
    // Decoding here can overwrite type, so toString may change the object's state.
    Certificate value = toObject();
    StringBuilder certName = new StringBuilder();
    if (value != null)
    {
      certName.append("type: " + value.getType());
      if (value instanceof X509Certificate)
      {
        X509Certificate x509 = (X509Certificate) value;
        certName.append(", issuer: ");
        certName.append(x509.getIssuerX500Principal().toString());
        certName.append(", serial: ");
        certName.append(x509.getSerialNumber());
      }
      else
      {
        certName.append(", value: " + value);
      }
    }
    else
    {
      certName.append("misconfiguration, no certificate retrieved");
    }
    buf.append(getClass().getSimpleName());
    buf.append("[");
    buf.append("providerName").append("=").append(providerName).append(", ");
    buf.append("certificatePath").append("=").append(certificatePath).append(", ");
    buf.append("type").append("=").append(type).append(", ");
    buf.append("value").append("=").append(super.value).append(", ");
    buf.append(certName);
    buf.append("]");
    return buf.toString();
  }

  @Override
  public void fromObject(Certificate value) throws IOException
  {
    try
    {
      // The default sets type and then value, and each setter clears the cache before the finally
      // block refills it.
      CertificateValue.super.fromObject(value);
    }
    finally
    {
      cache = value;
    }
  }

  @Override
  public Certificate toObject()
  {
    if (cache == null)
    {
      // A failed decode leaves the cache null, so each later call tries to decode again.
      this.cache = CertificateValue.super.toObject();
      if (cache != null)
      {
        // The stored type is replaced by the decoded certificate's type; for example, a null type
        // falls back to X.509 during decoding and is then stored as X.509.
        this.type = this.cache.getType();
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
      // Clears the cache even when the parent setter throws, so a stale certificate is never
      // returned for new bytes.
      cache = null;
    }
  }

  @Override
  public String getProviderName()
  {
    return providerName;
  }

  @Override
  public void setProviderName(String providerName)
  {
    this.providerName = providerName;
    cache = null;
  }

  @Override
  public String getCertificatePath()
  {
    return certificatePath;
  }

  @Override
  public void setCertificatePath(String certificatePath)
  {
    this.certificatePath = certificatePath;
    cache = null;
  }

}
