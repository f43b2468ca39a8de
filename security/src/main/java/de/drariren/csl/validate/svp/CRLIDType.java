/*
 * Identifies a CRL by a digest algorithm and the digest bytes, both marked required for XML. It
 * extends Object directly, so cloneInstance uses Object.clone, a shallow copy whose digestValue
 * array is shared with the original; writing into that array through either copy changes both.
 * clone delegates to cloneInstance.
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
@XmlType(name = "CRLIDType", propOrder = { "digestMethod", "digestValue" })
public class CRLIDType implements Serializable, Cloneable
{

  @XmlElement(required = true)
  protected DigestAlgorithm digestMethod;

  @XmlElement(required = true)
  protected byte[] digestValue;

  private static final long serialVersionUID = -728673810774298353L;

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

  public CRLIDType cloneInstance()
  {
    try
    {
      return (CRLIDType)super.clone();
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
    CRLIDType other = (CRLIDType)obj;
    if (!Objects.equals(digestMethod, other.digestMethod))
    {
      return false;
    }
    // Arrays.equals compares the digest bytes by content, so two separate arrays with the same
    // bytes match, and two nulls match.
    if (!Arrays.equals(digestValue, other.digestValue))
    {
      return false;
    }
    return true;
  }

  // Arrays.hashCode hashes by content to match the comparison above; a null digest contributes 0.
  @Override
  public int hashCode()
  {
    return Objects.hash(new Object[] { digestMethod, Arrays.hashCode(digestValue) });
  }
}
