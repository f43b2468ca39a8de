/*
 * Selects whether the revocation freshness check is skipped or run at POE or at existence, with
 * parsing and printing by constant name.
 */
package de.drariren.csl.uom.validate;

public enum RevocationFreshnessCheckSettings {
  SKIP_CHECK,
  CHECK_AT_POE,
  CHECK_AT_EXISTENCE;

  public static RevocationFreshnessCheckSettings parse(String s) {
    return valueOf(RevocationFreshnessCheckSettings.class, s);
  }

  public static String print(RevocationFreshnessCheckSettings settings) {
    return settings.toString();
  }
}
