package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serial;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * <p>
 * Java class for SignatureReferenceType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureReferenceType", propOrder = {
    "canonicalizationMethod",
    "digestMethod",
    "digestValue"
})
public class SignatureReferenceType implements Serializable, Cloneable
{

  // Elements are written in propOrder, so canonicalizationMethod comes first. It has no required
  // flag and may be left out of the XML.
  @XmlSchemaType(name = "anyURI")
  protected String canonicalizationMethod;
  @XmlElement(required = true)
  protected DigestAlgorithm digestMethod;
  // Stored and handed out as the caller's own array without a copy, so later writes into that
  // array show up in this object.
  @XmlElement(required = true)
  protected byte[] digestValue;

  /**
   * Gets the value of the canonicalizationMethod property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getCanonicalizationMethod()
  {
    return canonicalizationMethod;
  }

  /**
   * Sets the value of the canonicalizationMethod property.
   *
   */
  public void setCanonicalizationMethod(String value)
  {
    this.canonicalizationMethod = value;
  }

  /**
   * Gets the value of the digestMethod property.
   * 
   * @return possible object is {@link DigestAlgorithm }
   * 
   */
  public DigestAlgorithm getDigestMethod()
  {
    return digestMethod;
  }

  /**
   * Sets the value of the digestMethod property.
   * 
   * @param value
   *          allowed object is {@link DigestAlgorithm }
   * 
   */
  public void setDigestMethod(DigestAlgorithm value)
  {
    this.digestMethod = value;
  }

  /**
   * Gets the value of the digestValue property.
   * 
   * @return possible object is byte[]
   */
  public byte[] getDigestValue()
  {
    return digestValue;
  }

  /**
   * Sets the value of the digestValue property.
   * 
   * @param value
   *          allowed object is byte[]
   */
  public void setDigestValue(byte[] value)
  {
    this.digestValue = value;
  }

  /**
   * Creates and returns a shallow copy of this object.
   */
  public SignatureReferenceType cloneInstance()
  {
    try
    {
      // Shallow copy: the copy shares the digestValue array and the digestMethod object with this
      // one, so writing into the array changes both.
      return (SignatureReferenceType)super.clone();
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
    final SignatureReferenceType other = (SignatureReferenceType)obj;

    if (!Objects.equals(canonicalizationMethod, other.canonicalizationMethod))
    {
      return false;
    }

    if (!Objects.equals(digestMethod, other.digestMethod))
    {
      return false;
    }

    // Arrays.equals compares contents, so two distinct arrays holding the same bytes count as
    // equal here.
    if (!Arrays.equals(digestValue, other.digestValue))
    {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    // Arrays.hashCode hashes the contents. Passing the bare array would hash by identity and so
    // not match the content comparison in equals.
    return Objects.hash(canonicalizationMethod, digestMethod, Arrays.hashCode(digestValue));
  }

  // Changing this value stops instances serialized with the current value from being read back.
  @Serial
  private static final long serialVersionUID = -5054591737784063955L;

}
