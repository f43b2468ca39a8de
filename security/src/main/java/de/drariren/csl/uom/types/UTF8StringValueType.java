package de.drariren.csl.uom.types;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.IOException;

/**
 * The XML type name UTF8StringType differs from the class name; encoding() comes from the
 * UTF8StringValue default, so it reports UTF-8.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UTF8StringType")
public class UTF8StringValueType extends AbstractStringValueType<UTF8StringValue> implements UTF8StringValue {

  /**
   * Empty constructor only used by java bind.
   */
  public UTF8StringValueType() {
    super();
  }

  /**
   * Create a UTF8StringValueType by given data.
   */
  public UTF8StringValueType(byte[] value) {
    super(value);
  }

  /**
   * Create a UTF8StringValueType by given String.
   * 
   * @param value String value.
   */
  public UTF8StringValueType(String value) throws IOException {
    // The superclass no-arg constructor runs first; an IOException from fromObject propagates to
    // the caller.
    fromObject(value);
  }

  /**
   * Create a new UTF8StringValueType from given StringValue type.
   * 
   * @param copy StringValue type to copy.
   */
  public UTF8StringValueType(UTF8StringValue copy) {
    super(copy);
  }

}
