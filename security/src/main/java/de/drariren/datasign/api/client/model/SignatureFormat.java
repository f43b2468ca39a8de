package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Format of an electronic signature.
 */
public enum SignatureFormat
{

  PADES("PADES");

  private final String value;

  SignatureFormat(String value)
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
  public static SignatureFormat fromValue(String value)
  {
    for (SignatureFormat b : SignatureFormat.values())
    {
      if (b.value.equals(value))
      {
        return b;
      }
    }
    throw new IllegalArgumentException("Unexpected value '" + value + "'");
  }
}
