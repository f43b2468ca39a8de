/*
 * Three revocation states, which print and parse convert to and from their constant names.
 */
package de.drariren.csl.uom.validate.commons;

/** Representation of Revocation Status values.
 */
public enum RevocationStatus
{
  OK, REVOKED, UNKNOWN;

  public static String print(RevocationStatus rs)
  {
    return rs.name();
  }

  public static RevocationStatus parse(String rs)
  {
    return valueOf(rs);
  }
}
