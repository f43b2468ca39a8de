package de.drariren.csl.uom.validate;

/**
 * Defines a strategy to check, whether the certificate path can be build or not. The steps becoming
 * more thorough and time consuming with each option.
 */
public enum PathValidationMethod {
  STRAIGHT, // Find only the direct trusted anchor for the trusted list for the given certificate
  FORK, // Find all relevant certificate paths to trusted anchor for the TSL
  COMBINED; // Find all certificate paths from signers trusted list choose one with a trusted anchor

  /**
   * Exact constant name. An unknown name throws IllegalArgumentException. Constants run from
   * cheapest (STRAIGHT) to most thorough (COMBINED).
   */
  public static PathValidationMethod parse(final String s) {
    return valueOf(PathValidationMethod.class, s);
  }

  public static String print(final PathValidationMethod vm) {
    return vm.toString();
  }
}
