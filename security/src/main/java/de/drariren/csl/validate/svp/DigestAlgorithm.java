/*
 * Describes a digest algorithm by its output size, on top of the name, oid, jcaName and uri it
 * inherits from Algorithm. It also implements the interface of the same simple name from another
 * package, which is written fully qualified because that simple name belongs to this class.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DigestAlgorithm", propOrder = { "digestSize" })
public class DigestAlgorithm extends Algorithm implements Serializable, Cloneable,
  de.dalrefen.algorithm_identifier.DigestAlgorithm
{

  // A primitive, so an algorithm whose size was never set reads as 0 and is compared and hashed as
  // 0, not as missing.
  protected int digestSize;

  private static final long serialVersionUID = 2859736535187678134L;

  @Override
  public int getDigestSize()
  {
    return digestSize;
  }


  public void setDigestSize(int value)
  {
    this.digestSize = value;
  }

  // Narrows the superclass clone to this type and wraps any exception in a RuntimeException.
  @Override
  public DigestAlgorithm cloneInstance()
  {
    try
    {
      return (DigestAlgorithm)super.clone();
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
    DigestAlgorithm other = (DigestAlgorithm)obj;
    // digestSize is always compared exactly. name, oid, jcaName and uri are compared with
    // Objects.equals, so null only matches null.
    if (digestSize != other.digestSize)
    {
      return false;
    }
    if (!Objects.equals(name, other.name))
    {
      return false;
    }
    if (!Objects.equals(oid, other.oid))
    {
      return false;
    }
    if (!Objects.equals(jcaName, other.jcaName))
    {
      return false;
    }
    if (!Objects.equals(uri, other.uri))
    {
      return false;
    }
    return true;
  }

  // Hashes only digestSize. Two algorithms that both have size 32 but different names share a hash
  // yet are unequal.
  @Override
  public int hashCode()
  {
    return Objects.hash(digestSize);
  }

}
