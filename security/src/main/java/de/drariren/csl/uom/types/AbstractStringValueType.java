package de.drariren.csl.uom.types;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.IOException;

/**
 * <p>Abstract base class for simple {@link StringValue StringValues}.</p>
 * <p> Provides a default implementation for most methods. Only a standard constructor is required.</p>
 * <p>Extending classes should provide adaptations for JAXB.</p>
 *
 * @param <T> implementation
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractStringValueType", propOrder = {"encoding"})
public abstract class AbstractStringValueType<T extends StringValue>
  extends AbstractByteArrayValueType<String, T>
      implements
        StringValue
{

  /**
   * Encoding format used to create value.
   */
  protected String encoding = null;

  /**
   * Creates a new instance with empty value.
   */
  public AbstractStringValueType()
  {
    super();
    // The encoding field initializer runs after super(), so the encoding must be set here, after
    // the super call, or it would be reset to null.
    setEncoding(encoding());
  }

  /**
   * Creates a new instance with a given byte array value.
   * 
   * @param value value to set
   */
  public AbstractStringValueType(byte[] value)
  {
    super(value);
    // super(value) stores the bytes while encoding is still null. The encoding is applied only
    // afterwards.
    setEncoding(encoding());
  }

  /**
   * Creates a new instance with a given string value.
   *
   * @param value value to set
   * @throws IOException if value can not be marshalled
   */
  public AbstractStringValueType(String value) throws IOException
  {
    super(); // we need to know the encoding before setting the value
    setEncoding(encoding());
    fromObject(value);
  }

  /**
   * Provides creation by copying source JAXB t instance.
   * 
   * @param copy object to copy
   */
  public AbstractStringValueType(T copy)
  {
    super(copy);
    // Only the bytes come from the copy. The encoding comes from this class's encoding(), not from
    // copy.getEncoding().
    setEncoding(encoding());
  }

  @Override
  public final String getEncoding()
  {
    return encoding;
  }

  @Override
  public final void setEncoding(String encoding)
  {
    this.encoding = encoding;
  }

}
