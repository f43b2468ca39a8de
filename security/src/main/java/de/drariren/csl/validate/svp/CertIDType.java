/*
 * Identifies a certificate by a digest algorithm, the digest bytes and optional issuer-and-serial
 * bytes, bound to XML in that order with the first two required. cloneInstance uses Object.clone,
 * so the copy shares both byte arrays with the original, and clone delegates to it.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertIDType", propOrder = { "digestMethod", "digestValue", "x509IssuerSerial" })
public class CertIDType implements Serializable, Cloneable
{

  @XmlElement(required = true)
  protected DigestAlgorithm digestMethod;

  @XmlElement(required = true)
  protected byte[] digestValue;

  // Optional in the schema; null is a valid value here, and equals and hashCode both handle it.
  protected byte[] x509IssuerSerial;

  private static final long serialVersionUID = -1370113012943048672L;

  public DigestAlgorithm getDigestMethod()
  {
    return digestMethod;
  }

  public void setDigestMethod(DigestAlgorithm value)
  {
    this.digestMethod = value;
  }

  public byte[] getDigestValue()
  {
    return digestValue;
  }

  public void setDigestValue(byte[] value)
  {
    this.digestValue = value;
  }

  public byte[] getX509IssuerSerial()
  {
    return x509IssuerSerial;
  }

  public void setX509IssuerSerial(byte[] value)
  {
    this.x509IssuerSerial = value;
  }

  public CertIDType cloneInstance()
  {
    try
    {
      return (CertIDType)super.clone();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object clone()
  {
    return cloneInstance();
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    if (getClass() != obj.getClass())
    {
      return false;
    }
    CertIDType other = (CertIDType)obj;
    if (!Objects.equals(digestMethod, other.digestMethod))
    {
      return false;
    }
    // Both byte arrays are compared by content, so equality does not depend on array identity.
    if (!Arrays.equals(digestValue, other.digestValue))
    {
      return false;
    }
    if (!Arrays.equals(x509IssuerSerial, other.x509IssuerSerial))
    {
      return false;
    }
    return true;
  }

  // Hashes the arrays by content to stay consistent with equals; with all three fields null the
  // array is [null, 0, 0], which hashes to 31 * (31 * (31 * 1 + 0) + 0) + 0 = 29791.
  @Override
  public int hashCode()
  {
    return Objects.hash(new Object[] { digestMethod, Arrays.hashCode(digestValue), Arrays.hashCode(x509IssuerSerial) });
  }
}
