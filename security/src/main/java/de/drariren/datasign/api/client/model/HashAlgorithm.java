package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Hash algorithm used for digests and signatures.
 */
public enum HashAlgorithm
{

  SHA_256("SHA_256"),
  SHA_384("SHA_384"),
  SHA_512("SHA_512");

  private final String value;

  HashAlgorithm(String value)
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
  public static HashAlgorithm fromValue(String value)
  {
    for (HashAlgorithm b : HashAlgorithm.values())
    {
      if (b.value.equals(value))
      {
        return b;
      }
    }
    throw new IllegalArgumentException("Unexpected value '" + value + "'");
  }
}
