package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Packaging of an electronic signature relative to the signed document.
 */
public enum SignaturePackaging
{

  ENVELOPED("ENVELOPED");

  private final String value;

  SignaturePackaging(String value)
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
  public static SignaturePackaging fromValue(String value)
  {
    for (SignaturePackaging b : SignaturePackaging.values())
    {
      if (b.value.equals(value))
      {
        return b;
      }
    }
    throw new IllegalArgumentException("Unexpected value '" + value + "'");
  }
}
