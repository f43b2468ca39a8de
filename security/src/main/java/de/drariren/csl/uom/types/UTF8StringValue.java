package de.drariren.csl.uom.types;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Implementation that enforces the encoding to be UTF-8.
 */
public interface UTF8StringValue extends StringValue {

  /**
   * encoding() reports this charset's canonical name, "UTF-8".
   */
  static final Charset ENCODING = StandardCharsets.UTF_8;

  @Override
  default String encoding() {
    return ENCODING.name();
  }

}
