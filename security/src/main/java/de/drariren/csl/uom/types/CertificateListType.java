package de.drariren.csl.uom.types;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.IOException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Certificate list container to support lists of certificates in one store.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateListType", propOrder = {"certificateValue"})
public class CertificateListType
  implements
    CertificateList
{

  @XmlElement(name = "certificateValue")
  private List<CertificateValueType> certificateValue = null;

  // Decoded certificates. Not serialized, left out of equals and hashCode, and cleared whenever
  // the stored list is replaced.
  private transient List<Certificate> cache = null;

  /**
   * Initializes this jaxb instance.
   */
  public CertificateListType()
  {
    super();
  }

  /**
   * Creates a new instance with given certificates value encoded as byte arrays.
   *
   * @param values byte[][]
   */
  public CertificateListType(byte[][] values) throws IOException
  {
    super();
    from(values);
  }

  /**
   * Creates a new instance with given certificates value.
   *
   * @param copy certificates to set
   */
  public CertificateListType(CertificateList copy)
  {
    super();
    // copy must not be null. The list is copied, but its CertificateValueType elements are shared
    // with copy.
    setCertificateValue(copy.getCertificateValue());
  }

  /**
   * Creates a new instance with given certificate value.
   *
   * @param value certificate to set
   */
  public CertificateListType(Certificate value) throws IOException
  {
    // A null certificate leads to an empty list, not a list holding one null.
    this(value == null ? null : Collections.singletonList(value));
  }

  /**
   * Creates a new instance with given certificate list.
   *
   * @param values certificates to set
   */
  public CertificateListType(List<Certificate> values)
  {
    super();
    try
    {
      fromObject(values);
    }
    catch (IOException e)
    {
      // Encoding failures of single certificates surface as IllegalArgumentException.
      throw new IllegalArgumentException(e);
    }
    finally
    {
      // Must run after fromObject, whose setCertificateValue clears the cache. toObject then
      // returns the caller's list itself.
      cache = values;
    }
  }

  @Override
  public List<CertificateValueType> getCertificateValue()
  {
    return certificateValue;
  }

  /**
   * Sets the certificate list. A <code>null</code> list is ignored.
   *
   * @param values list to set
   */
  @Override
  public void setCertificateValue(List<CertificateValueType> values)
  {
    // A null list keeps both the previous values and the cache.
    if (values == null)
    {
      return;
    }

    // The decoded list no longer matches the new values.
    this.cache = null;

    this.certificateValue = new ArrayList<CertificateValueType>(values);
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((certificateValue == null) ? 0 : certificateValue.hashCode());
    return result;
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
    // Compares the stored CertificateValueType lists element by element. The cache is ignored.
    if (!(this.getClass().isAssignableFrom(obj.getClass())))
    {
      return false;
    }
    CertificateListType other = (CertificateListType) obj;
    if (certificateValue == null)
    {
      if (other.certificateValue != null)
      {
        return false;
      }
    }
    else if (!certificateValue.equals(other.certificateValue))
    {
      return false;
    }
    return true;
  }

  @Override
  public String toString()
  {
    StringBuilder buf = new StringBuilder();
    buf.append(getClass().getSimpleName());
    buf.append("[");
    buf.append("values").append("=").append(certificateValue);
    buf.append("]");
    return buf.toString();
  }

  @Override
  public void fromObject(List<Certificate> values) throws IOException
  {
    try
    {
      CertificateList.super.fromObject(values);
    }
    finally
    {
      // The super call clears the cache through setCertificateValue. Restoring it to the input
      // avoids decoding again. A null input leaves the cache null, so the next toObject decodes to
      // an empty list.
      cache = values;
    }
  }

  @Override
  public List<Certificate> toObject()
  {
    // A null cache means never decoded or invalidated. Undecodable entries come back as null.
    if (cache == null)
    {
      cache = CertificateList.super.toObject();
    }
    return cache;
  }

}
