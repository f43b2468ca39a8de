package de.drariren.csl.uom.types;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.IOException;
import java.util.Arrays;

/**
 * <p>Abstract base class for simple {@link ByteArrayValue ByteArrayValues}.</p>
 * <p> Provides a default implementation for most methods. Only a standard constructor is required.</p>
 * <p>Extending classes should provide adaptations for JAXB.</p>
 * <p>Use this especially in cases where a specialized value needs to be present: e.g. {@link java.security.cert.X509Certificate}.</p>
 * <p>Use this class for types where mime type is <em>NOT</em> text/xxx.</p>
 *
 * @param <T> type of object
 * @param <S> a ByteArrayType subclass to be contained in generated XML
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractByteArrayType", propOrder = {"value", "fingerprint"})
public abstract class AbstractByteArrayValueType<T, S extends ByteArrayValue<T>>
  implements
    ByteArrayValue<T>
{

  @XmlElement(name = "value")
  protected byte[] value;

  @XmlElement(name = "fingerprint")
  protected byte[] fingerprint;

  /**
   * Creates a new instance with empty value.
   */
  public AbstractByteArrayValueType()
  {
    // default constructor
  }

  /**
   * Creates a new instance set with given byte array.
   *
   * @param value byte array
   */
  public AbstractByteArrayValueType(byte[] value)
  {
    setValue(value);
  }

  /**
   * Provides creation by copying source JAXB S instance.
   *
   * @param copy instance to copy
   */
  public AbstractByteArrayValueType(S copy)
  {
    super();
    // A null copy yields a null value.
    setValue(copy == null ? null : copy.getValue());
  }

  /**
   * Creates a new instance set with given object value.
   * 
   * @param value object
   * @throws IOException if value can not be marshalled
   */
  public AbstractByteArrayValueType(T value) throws IOException
  {
    // fromObject is implemented by the subclass. It runs here before any subclass field
    // initializers.
    fromObject(value);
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
    // Accepts obj of exactly this class only. Only value contents are compared. The
    // fingerprint is not, because it is derived from the value.
    if (this.getClass() != obj.getClass())
    {
      return false;
    }
    @SuppressWarnings("unchecked")
    AbstractByteArrayValueType<T, ?> other = (AbstractByteArrayValueType<T, ?>) obj;
    if (!Arrays.equals(value, other.value))
    {
      return false;
    }
    return true;
  }

  @Override
  public byte[] getValue()
  {
    return value;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    // Hashes only the value contents, matching equals.
    result = prime * result + Arrays.hashCode(value);
    return result;
  }

  @Override
  public void setValue(byte[] value)
  {
    this.value = value;
    // Recomputed on every set so that the fingerprint follows the value. A null value gets the
    // digest of an empty array.
    this.fingerprint = ByteArrayValue.super.getFingerprint();
  }

  @Override
  public String toString()
  {
    StringBuilder buf = new StringBuilder();
    buf.append(getClass().getSimpleName());
    buf.append("[");
    buf.append("value: ");
    // Calls toObject, so printing may decode the value.
    buf.append(toObject());
    buf.append("]");
    return buf.toString();
  }

  @Override
  public byte[] getFingerprint()
  {
    // With FIELD access, unmarshalling fills the fields without calling setValue. A fingerprint
    // read from XML is returned as stored. A missing one is computed here once.
    if (fingerprint == null)
    {
      fingerprint = ByteArrayValue.super.getFingerprint();
    }
    return fingerprint;
  }

  // Final no-op. The stored fingerprint comes only from setValue or getFingerprint, never from
  // outside.
  @Override
  public final void setFingerprint(byte[] fingerprint)
  {
    // ignore this
  }

}
