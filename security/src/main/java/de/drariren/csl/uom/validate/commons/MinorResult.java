package de.drariren.csl.uom.validate.commons;

import jakarta.xml.bind.annotation.XmlEnum;

/**
 * sub-indications according to en319102-1 4.3 (table 6); GENERIC stands for a failure without a defined
 * sub-indication
 */
@XmlEnum
public enum MinorResult
{
  FORMAT_FAILURE,
  HASH_FAILURE,
  SIG_CRYPTO_FAILURE,
  REVOKED,
  SIG_CONSTRAINTS_FAILURE,
  CRYPTO_CONSTRAINTS_FAILURE,
  EXPIRED,
  NOT_YET_VALID,
  NO_SIGNING_CERTIFICATE_FOUND,
  NO_CERTIFICATE_CHAIN_FOUND,
  REVOKED_NO_POE,
  OUT_OF_BOUNDS_NO_POE,
  OUT_OF_BOUNDS_NOT_REVOKED,
  CRYPTO_CONSTRAINTS_FAILURE_NO_POE,
  TRY_LATER,
  SIGNED_DATA_NOT_FOUND,
  GENERIC;

  private static final String TS119102_SUBINDICATION_PREFIX = "urn:etsi:019102:subindication:";

  /**
   * Returns the sub-indication URI of TS 119 102-2, e.g. "urn:etsi:019102:subindication:HASH_FAILURE".
   */
  public String getTS119102Uri()
  {
    return TS119102_SUBINDICATION_PREFIX + name();
  }

  public static MinorResult parse(String value)
  {
    return valueOf(value);
  }

  public static String print(MinorResult value)
  {
    return value.name();
  }
}
