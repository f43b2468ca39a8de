package de.drariren.csl.uom.validate;

public enum TLType
{
  /**
   * TLs from the EU which qualify for a EU QES
   */
  OFFICIAL,

  /**
   * TLs located in the product's own list of lists
   */
  DRARIREN,

  /**
   * TLs defined by the customer
   */
  CUSTOM;

  /**
   * Case-sensitive name match and the inverse of print. Unknown values throw
   * IllegalArgumentException.
   */
  public static TLType parse(String value) {
    return valueOf(value);
  }

  public static String print(TLType value) {
    return value.name();
  }
}
