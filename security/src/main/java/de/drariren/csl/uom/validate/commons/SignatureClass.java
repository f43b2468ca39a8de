/*
 * Signature classes as plain constants; parse and print convert them by exact constant name.
 */
package de.drariren.csl.uom.validate.commons;

public enum SignatureClass
{
  SIG_B,
  SIG_T,
  SIG_LT,
  SIG_A,
  SIG_ERS,
  SIG_DTS;

  public static SignatureClass parse(String value)
  {
    return valueOf(value);
  }

  public static String print(SignatureClass value)
  {
    return value.name();
  }
}
