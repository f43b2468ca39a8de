/*
 * Overall validation status, where each value carries a report URI and a constraint URI; max
 * combines two statuses by declaration order, so the last declared value, TOTAL_FAILED, outranks
 * every other value.
 */
package de.drariren.csl.uom.validate.commons;

import jakarta.xml.bind.annotation.XmlEnum;

/**
 * status according to en319102-1 4.3 + TOTAL_PASSED for split validation
 */
@XmlEnum
public enum MajorTotalResult
{
  /** No Validation performed, Default state */
  NOT_VALIDATED(null,
                null),
  /**
   * The report URI says total-passed, but the constraint URI says plain passed.
   */
  TOTAL_PASSED("urn:etsi:019102:mainindication:total-passed",
               "urn:etsi:019102:mainindication:passed"),
  INDETERMINATE("urn:etsi:019102:mainindication:indeterminate",
                "urn:etsi:019102:mainindication:indeterminate"),
  TOTAL_FAILED("urn:etsi:019102:mainindication:total-failed",
               "urn:etsi:019102:mainindication:failed");

  private String ts119102ValidationReportUri;

  private String ts119102ValidationConstraintUri;


  private MajorTotalResult(String ts119102ValidationReportUri, String ts119102ValidationConstraintUri)
  {
    this.ts119102ValidationReportUri = ts119102ValidationReportUri;
    this.ts119102ValidationConstraintUri = ts119102ValidationConstraintUri;
  }

  /**
   * Returns null for NOT_VALIDATED, and so does the constraint URI getter.
   */
  public String getTS119102ValidationReportUri()
  {
    return ts119102ValidationReportUri;
  }

  public String getTS119102ValidationConstraintUri()
  {
    return ts119102ValidationConstraintUri;
  }

  /** Returns the MajorTotalResult with the higher severity */
  public static MajorTotalResult max(MajorTotalResult s1, MajorTotalResult s2)
  {
    // compareTo follows declaration order; for example, max(TOTAL_PASSED, INDETERMINATE) gives cmp
    // < 0 and returns INDETERMINATE. A null argument throws NullPointerException, and reordering
    // the constants changes which status wins.
    int cmp = s1.compareTo(s2);
    // When both values are equal, the first argument is returned.
    if (cmp >= 0) {
      return s1;
    }
    return s2;
  }

  public static MajorTotalResult parse(String value)
  {
    return valueOf(value);
  }

  public static String print(MajorTotalResult value)
  {
    return value.name();
  }
}
