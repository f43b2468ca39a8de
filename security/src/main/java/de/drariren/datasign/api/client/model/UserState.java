package de.drariren.datasign.api.client.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * User's current state.
 */
public enum UserState
{

  ;

  private final String value;

  UserState(String value)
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
  public static UserState fromValue(String value)
  {
    for (UserState b : UserState.values())
    {
      if (b.value.equals(value))
      {
        return b;
      }
    }
    throw new IllegalArgumentException("Unexpected value '" + value + "'");
  }
}
