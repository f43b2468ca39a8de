/*
 * Kinds of signed object, from data to certificates, revocation data and timestamps, converted by
 * constant name.
 */
package de.drariren.csl.uom.validate.commons;

public enum SignedObjectType
{
  DATA, CERTIFICATE, ATTRIBUTE_CERTIFICATE, OCSP, CRL, TIMESTAMP;

  public static SignedObjectType parse(String value)
  {
    return valueOf(value);
  }

  public static String print(SignedObjectType value)
  {
    return value.name();
  }
}
