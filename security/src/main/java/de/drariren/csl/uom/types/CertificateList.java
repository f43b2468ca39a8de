package de.drariren.csl.uom.types;

import java.io.IOException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides a serializable store for a list of certificates.
 */
public interface CertificateList
  extends
    SerializableValue<List<Certificate>>
{

  /**
   * Gets the certificate list as {@link CertificateValueType} instances.
   *
   * @return list value
   */
  List<CertificateValueType> getCertificateValue();

  /**
   * Sets the certificate list as {@link CertificateValueType} instances.
   *
   * @param values list value to set
   */
  void setCertificateValue(List<CertificateValueType> values);

  /**
   * Returns the stored certificates. <code>null</code> elements are kept as <code>null</code>.
   *
   * @return list of certificates
   */
  @Override
  public default List<Certificate> toObject()
  {
    List<Certificate> list = new ArrayList<Certificate>();
    List<CertificateValueType> values = getCertificateValue();
    // A null or empty store gives an empty list, never null.
    if (values != null && !values.isEmpty())
    {
      for (CertificateValueType value: values)
      {
        if (value == null)
        {
          // Null entries keep their position, so indexes match getCertificateValue().
          list.add(null);
        }
        else
        {
          // May add null when the stored bytes cannot be decoded, so a null element does not
          // always mean a null entry.
          list.add(value.toObject());
        }
      }
    }
    return list;
  }

  /**
   * Consumes a list of certificates.
   *
   * Null values are supported in list and represented as <code>null</code> elements in a list -, not as
   * {@link CertificateValueType} instances with <code>null</code> {@link CertificateValueType#getValue()}.
   *
   * @param values list of certificates
   */
  @Override
  public default void fromObject(List<Certificate> values) throws IOException
  {
    List<CertificateValueType> list = new ArrayList<CertificateValueType>();
    // A null input stores an empty list. The stored list is replaced, not kept.
    if (values != null && !values.isEmpty())
    {
      for (Certificate value: values)
      {
        if (value != null)
        {
          // Throws IOException if the certificate cannot be encoded.
          list.add(new CertificateValueType(value));
        }
        else
        {
          list.add(null);
        }
      }
    }
    setCertificateValue(list);
  }

  /**
   * Consumes certificates as encoded byte arrays. <code>null</code> and empty entries are skipped.
   *
   * @param values list of certificates as byte[]
   */
  public default void from(byte[][] values)
  {
    List<CertificateValueType> list = new ArrayList<CertificateValueType>();
    if (values != null && values.length > 0)
    {
      for (byte[] value: values)
      {
        // Skipped entries shift indexes relative to the input array. Undecodable bytes make
        // CertificateValueType throw IllegalArgumentException.
        if (value != null && value.length > 0)
        {
          list.add(new CertificateValueType(value));
        }
      }
    }
    setCertificateValue(list);
  }

  /**
   * Returns list of certificates. Alias for {@link #toObject()}.
   *
   * @return list of certificates
   */
  default List<Certificate> certificates()
  {
    return toObject();
  }

}
