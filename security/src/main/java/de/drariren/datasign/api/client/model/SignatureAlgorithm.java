/*
 * Lists the signature algorithms whose JSON string equals the constant's name. Jackson writes a
 * constant through getValue and reads one through fromValue, which throws IllegalArgumentException
 * for any other string.
 */
package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Signature algorithm a seal's key supports.
 */
public enum SignatureAlgorithm
{

  ECDSA_SHA256("ECDSA_SHA256"),
  ECDSA_SHA384("ECDSA_SHA384"),
  ECDSA_SHA512("ECDSA_SHA512"),
  RSA_WITH_MGF1_SHA256("RSA_WITH_MGF1_SHA256"),
  RSA_WITH_MGF1_SHA384("RSA_WITH_MGF1_SHA384"),
  RSA_WITH_MGF1_SHA512("RSA_WITH_MGF1_SHA512");

  private final String value;

  SignatureAlgorithm(String value)
  {
    this.value = value;
  }

  @JsonValue
  public String getValue()
  {
    return value;
  }

  @Override
  public String toString()
  {
    return String.valueOf(value);
  }

  /**
   * Maps the JSON value to the constant; an unknown value is rejected.
   */
  @JsonCreator
  public static SignatureAlgorithm fromValue(String value)
  {
    // Linear, case-sensitive scan of all six constants. "ecdsa_sha256" is rejected, and so is
    // null, because no value equals it.
    for (SignatureAlgorithm b : SignatureAlgorithm.values())
    {
      if (b.value.equals(value))
      {
        return b;
      }
    }
    throw new IllegalArgumentException("Unexpected value '" + value + "'");
  }
}
