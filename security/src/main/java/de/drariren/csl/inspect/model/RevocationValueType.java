/*
 * The two revocation value kinds, OCSP and CRL.
 */
package de.drariren.csl.inspect.model;

public enum RevocationValueType
{
  OCSP,
  CRL;
}
