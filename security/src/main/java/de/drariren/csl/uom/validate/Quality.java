/*
 * Certificate quality levels, converted by constant name; value and print, and fromValue and
 * parse, behave identically.
 */
package de.drariren.csl.uom.validate;

public enum Quality {
  QC,
  AC,
  DC,
  INDETERMINATE;

  public String value() {
    return name();
  }

  public static Quality fromValue(String v) {
    return Quality.valueOf(v);
  }

  public static Quality parse(String value) {
    return Quality.valueOf(value);
  }

  public static String print(Quality value) {
    return value.name();
  }
}
