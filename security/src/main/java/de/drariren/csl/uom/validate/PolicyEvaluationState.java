package de.drariren.csl.uom.validate;

public enum PolicyEvaluationState
{
  /** policy was not evaluated */
  NOT_EVALUATED,

  /** trusted policy, identified by OID */
  TRUSTED_POLICY,

  /** custom policy contains scope derived from policyOID but with added restrictions */
  CUSTOM_POLICY;

  /**
   * Exact constant name as written by print. Unknown values throw IllegalArgumentException.
   */
  public static PolicyEvaluationState parse(String value) {
    return valueOf(PolicyEvaluationState.class, value);
  }

  public static String print(PolicyEvaluationState value) {
    return value.toString();
  }
}
