/*
 * Pairs a required digest algorithm with an optional signature algorithm as an XML type extending
 * AttributeBaseType, serialized in that order. cloneInstance copies through the superclass clone
 * and rethrows failures unchecked, with clone delegating to it. equals also checks the inherited
 * signed field, while hashCode uses only the two algorithms, which equals compares too, so equal
 * objects keep equal hashes.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CMSAlgorithmProtectionType", propOrder = { "digestMethod", "signatureMethod" })
public class CMSAlgorithmProtectionType extends AttributeBaseType implements Serializable, Cloneable
{

  // Required only at the schema level; the setter accepts null and equals treats two nulls as
  // equal.
  @XmlElement(required = true)
  protected DigestAlgorithm digestMethod;

  protected SignatureAlgorithm signatureMethod;

  private static final long serialVersionUID = 6795477176427929141L;

  public DigestAlgorithm getDigestMethod()
  {
    return digestMethod;
  }

  public void setDigestMethod(DigestAlgorithm value)
  {
    this.digestMethod = value;
  }

  public SignatureAlgorithm getSignatureMethod()
  {
    return signatureMethod;
  }

  public void setSignatureMethod(SignatureAlgorithm value)
  {
    this.signatureMethod = value;
  }

  @Override
  public CMSAlgorithmProtectionType cloneInstance()
  {
    try
    {
      return (CMSAlgorithmProtectionType)super.clone();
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
    CMSAlgorithmProtectionType other = (CMSAlgorithmProtectionType)obj;
    if (!Objects.equals(digestMethod, other.digestMethod))
    {
      return false;
    }
    if (!Objects.equals(signatureMethod, other.signatureMethod))
    {
      return false;
    }
    if (!Objects.equals(signed, other.signed))
    {
      return false;
    }
    return true;
  }

  // Leaving out signed keeps the hash consistent with equals, but instances that differ only in
  // signed hash alike.
  @Override
  public int hashCode()
  {
    return Objects.hash(new Object[] { digestMethod, signatureMethod });
  }
}
