package de.drariren.csl.uom.types;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.IOException;

/**
 * The XML type name UTF16StringType differs from the class name; encoding() comes from the
 * UTF16StringValue default, so it reports UTF-16.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UTF16StringType")
public class UTF16StringValueType extends AbstractStringValueType<UTF16StringValue> implements UTF16StringValue {

  /**
   * Empty constructor only used by java bind.
   */
  public UTF16StringValueType() {
    super();
  }

  /**
   * Create a UTF16StringValueType by given data.
   */
  public UTF16StringValueType(byte[] value) {
    super(value);
  }

  /**
   * Create a UTF16StringValueType by given String.
   * 
   * @param value String value.
   */
  public UTF16StringValueType(String value) throws IOException {
    // The superclass no-arg constructor runs first; an IOException from fromObject propagates to
    // the caller.
    fromObject(value);
  }

  /**
   * Create a new UTF16StringValueType from given StringValue type.
   * 
   * @param copy StringValue type to copy.
   */
  public UTF16StringValueType(UTF16StringValue copy) {
    super(copy);
  }

}
