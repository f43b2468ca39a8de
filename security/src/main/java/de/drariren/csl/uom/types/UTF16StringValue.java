package de.drariren.csl.uom.types;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Implementation that enforces the encoding to be UTF-16.
 */
public interface UTF16StringValue extends StringValue {

  /**
   * encoding() reports this charset's canonical name, "UTF-16".
   */
  static final Charset ENCODING = StandardCharsets.UTF_16;

  @Override
  default String encoding() {
    return ENCODING.name();
  }
}
