/*
 * Maps each revocation reason to a numeric reason code and a URI; fromCode looks a reason up by
 * code, parse looks it up by constant name, and print returns the name.
 */
package de.drariren.csl.uom.validate.commons;

/**
 * CRL revocation reasons with their reason codes and ETSI TS 119 102 URIs
 */
public enum CRLReason
{
  UNSPECIFIED(0, "urn:etsi:019102:revocationReason:unspecified"), KEY_COMPROMISE(1,
                                                                                 "urn:etsi:019102:revocationReason:keyCompromise"),
  CA_COMPROMISE(2, "urn:etsi:019102:revocationReason:cACompromise"),
  AFFILIATION_CHANGED(3, "urn:etsi:019102:revocationReason:affiliationChanged"),
  SUPERSEDED(4, "urn:etsi:019102:revocationReason:superseded"),
  CESSATION_OF_OPERATION(5, "urn:etsi:019102:revocationReason:cessationOfOperation"),
  CERTIFICATE_HOLD(6, "urn:etsi:019102:revocationReason:certificateHold"),
  /**
   * Code 7 has no constant, so fromCode(7) returns null.
   */
  REMOVE_FROM_CRL(8, "urn:etsi:019102:revocationReason:removeFromCRL"),
  PRIVILIGE_WITHDRAWN(9, "urn:etsi:019102:revocationReason:privilegeWithdrawn"),
  AA_COMPROMISE(10, "urn:etsi:019102:revocationReason:AACompromise");

  private int reasonCode;

  private String ts119102Uri;

  CRLReason(int code, String ts119102Uri)
  {
    reasonCode = code;
    this.ts119102Uri = ts119102Uri;
  }

  /**
   * Scans the constants in declaration order and returns the first whose code matches; for example
   * fromCode(4) yields SUPERSEDED, while a code with no constant, such as 7 or -1, yields null.
   */
  public static CRLReason fromCode(int code)
  {
    for (CRLReason cr : CRLReason.values()) {
      if (cr.reasonCode == code) {
        return cr;
      }
    }
    return null;
  }

  /**
   * Needs the exact constant name, such as KEY_COMPROMISE; any other name throws
   * IllegalArgumentException.
   */
  public static CRLReason parse(String value)
  {
    return valueOf(value);
  }

  public static String print(CRLReason value)
  {
    return value.name();
  }

  public String getTs119102Uri()
  {
    return ts119102Uri;
  }
}
