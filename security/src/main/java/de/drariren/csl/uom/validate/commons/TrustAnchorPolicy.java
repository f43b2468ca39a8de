package de.drariren.csl.uom.validate.commons;

/**
 * Allows to control the usage of certificates from the EU MS trusted lists as trust anchors.
 */

public enum TrustAnchorPolicy
{
  /** only certificate, OCSP, CRL and time stamp trust anchors from the EU MS trusted lists are used; this is the
   * default */
  ONLY_CERT_OCSP_CRL_TST_EUMS,

  /** all trust anchors from the EU MS trusted lists are used */
  ALL_EUMS,

  /** no trust anchors from the EU MS trusted lists are used */
  NO_TRUST_ANCHORS;

  public static TrustAnchorPolicy parse(String s)
  {
    // Same as valueOf(s): only exact constant names are accepted, and null or unknown text throws.
    return valueOf(TrustAnchorPolicy.class, s);
  }

  public static String print(TrustAnchorPolicy vm)
  {
    // toString is not overridden in this enum, so it returns the constant name and parse accepts
    // the result.
    return vm.toString();
  }

  /**
   * Also the constant documented as the default above; change the two together.
   */
  public static TrustAnchorPolicy getDefault()
  {
    return ONLY_CERT_OCSP_CRL_TST_EUMS;
  }
}
