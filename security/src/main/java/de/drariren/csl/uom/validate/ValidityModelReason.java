package de.drariren.csl.uom.validate;

public enum ValidityModelReason
{

  /** the validity model was taken from a certificate extension */
  CERTIFICATE_EXTENSION,

  /** the validity model was taken from a trusted list extension */
  TRUSTED_LIST_EXTENSION,

  /** the validity model was taken from a policy */
  POLICY,

  /** the default validity model is used */
  DEFAULT;

  /**
   * The text must equal a constant name exactly; unknown text or null throws, as Enum.valueOf
   * does.
   */
  public static ValidityModelReason parse(String value)
  {
    return valueOf(value);
  }

  public static String print(ValidityModelReason value)
  {
    return value.name();
  }
}
