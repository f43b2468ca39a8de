package de.drariren.csl.uom.validate;

public enum PolicyOrigin
{
  REQUEST,                  //policy was provided in request
  AUTOMATIC_DETERMINATION;  //policy was provided in answer

  /**
   * Case-sensitive, and the inverse of print for every constant.
   */
  public static PolicyOrigin parse(String value) {
    return valueOf(PolicyOrigin.class, value);
  }

  public static String print(PolicyOrigin value) {
    return value.toString();
  }
}
