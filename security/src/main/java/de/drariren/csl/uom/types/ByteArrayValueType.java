package de.drariren.csl.uom.types;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.IOException;

/**
 * Simple implementation of a {@code ByteArrayType} for plain JAXB usage in XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ByteArrayType", propOrder = {"value"})
public class ByteArrayValueType
  extends
    AbstractByteArrayValueType<byte[], ByteArrayValueType>
      implements
      ByteArrayValue<byte[]>
{

  /**
   * Creates a new instance with empty value.
   */
  public ByteArrayValueType()
  {
    super();
  }

  /**
   * Creates a new instance with given byte array.
   *
   * @param value byte array
   * @throws IOException if value can not be marshalled
   */
  public ByteArrayValueType(byte[] value) throws IOException
  {
    super();
    // setValue also recomputes the fingerprint. The array is stored by reference.
    setValue(value);
  }

  /**
   * Creates a new instance by copying the given instance.
   *
   * @param copy instance to copy
   */
  public ByteArrayValueType(ByteArrayValueType copy)
  {
    super(copy);
  }

  @Override
  public void fromObject(byte[] value) throws IOException
  {
    setValue(value);
  }

  @Override
  public byte[] toObject()
  {
    // Returns the stored array itself, not a copy.
    return value;
  }

}
