/*
 * Collects dotted-decimal object identifier strings as constants; the private constructor keeps
 * the class from being instantiated. CertificateUtil passes PKIX_EXT_QC_STATEMENT,
 * CERT_EXTENSION_CERT_POLICIES, CERT_EXTENSION_CERT_POLICIES_OBSOLETE and
 * CERT_EXTENSION_EXT_KEY_USAGE to X509Certificate.getExtensionValue, which matches them as exact
 * dotted strings, so any change to a value changes which extension is found.
 */
package de.drariren.csl.utils;

public final class OID
{

  public static final String ETSI_QC_POLICY_ID_PUBLIC_WITH_SSCD = "0.4.0.1456.1.1";

  public static final String ETSI_QC_POLICY_ID_PUBLIC = "0.4.0.1456.1.2";
  
  public static final String ETSI_QC_PROFILE_QCS_QC_COMPLIANCE = "0.4.0.1862.1.1";

  public static final String ETSI_QC_PROFILE_QCS_SSCD = "0.4.0.1862.1.4";

  public static final String ETSI_TST_EUQCOMPLIANCE = "0.4.0.19422.1.1";

  public static final String ETSI_EXT_VALASSURED_ST_CERTS = "0.4.0.194121.2.1";
  
  public static final String PKIX_EXT_AUTH_INFO_ACCESS = "1.3.6.1.5.5.7.1.1";

  public static final String PKIX_EXT_QC_STATEMENT = "1.3.6.1.5.5.7.1.3";

  public static final String PKIX_KEY_PURPOSE_TIME_STAMPING = "1.3.6.1.5.5.7.3.8";

  public static final String PKIX_KEY_PURPOSE_UNKNOWN = "2.3.4.1.5.5.7.3.8";

  public static final String PKIX_KEY_PURPOSE_OCSP_SIGNING = "1.3.6.1.5.5.7.3.9";

  public static final String PKIX_REVOC_INFO_TYPE_OCSP_RESP = "1.3.6.1.5.5.7.16.2";
  
  /*
   * Access description oids
   */
  public static final String PKIX_ACCESS_DESC_OCSP = "1.3.6.1.5.5.7.48.1";

  /**
   * This constant and the two after it extend PKIX_ACCESS_DESC_OCSP by one more arc, so a prefix
   * test against PKIX_ACCESS_DESC_OCSP would also match them; compare whole strings.
   */
  public static final String PKIX_ACCESS_DESC_OCSP_BASIC_RESPONSE = "1.3.6.1.5.5.7.48.1.1";

  public static final String PKIX_ACCESS_DESC_OCSP_NO_CHECK = "1.3.6.1.5.5.7.48.1.5";

  public static final String PKIX_ACCESS_DESC_OCSP_ARCHIVE_CUTOFF = "1.3.6.1.5.5.7.48.1.6";

  public static final String PKIX_ACCESS_DESC_CA_ISSUER = "1.3.6.1.5.5.7.48.2";

  public static final String HASH_ALGO_ID_SHA1 = "1.3.14.3.2.26";

  public static final String TELETRUST_CERT_GEN_DATE = "1.3.36.8.3.1";

  public static final String TELETRUST_CERT_HASH = "1.3.36.8.3.13";

  /*
   * PKCS
   */
  public static final String PKCS1_RSARSS_PSS = "1.2.840.113549.1.1.10";

  public static final String PKCS1_SHA256_WITH_RSA = "1.2.840.113549.1.1.11";

  public static final String PKCS7_SIGNED_DATA = "1.2.840.113549.1.7.2";
  
  public static final String PKCS9_SMIME_COMMITMENT_TYPE_ID_PROOF_OF_ORIGIN = "1.2.840.113549.1.9.16.6.1";

  public static final String PKCS9_SMIME_COMMITMENT_TYPE_ID_PROOF_OF_RECEIPT = "1.2.840.113549.1.9.16.6.2";

  public static final String PKCS9_SMIME_COMMITMENT_TYPE_ID_PROOF_OF_DELIVERY = "1.2.840.113549.1.9.16.6.3";

  public static final String PKCS9_SMIME_COMMITMENT_TYPE_ID_PROOF_OF_SENDER = "1.2.840.113549.1.9.16.6.4";

  public static final String PKCS9_SMIME_COMMITMENT_TYPE_ID_PROOF_OF_APPROVAL = "1.2.840.113549.1.9.16.6.5";

  public static final String PKCS9_SMIME_COMMITMENT_TYPE_ID_PROOF_OF_CREATION = "1.2.840.113549.1.9.16.6.6";
  
  public static final String PKCS9_SMIME_ATTRIBUTES_ID_INTERNAL = "1.2.840.113549.1.9.16.2.49";

  public static final String PKCS9_SMIME_ATTRIBUTES_ID_EXTERNAL = "1.2.840.113549.1.9.16.2.50";

  
  /*
   * Basic X509 certificate extensions OIDs
   */

  public static final String CERT_EXTENSION_CERT_POLICIES_OBSOLETE = "2.5.29.3";

  public static final String CERT_EXTENSION_SUBJECT_KEY_ID = "2.5.29.14";

  public static final String CERT_EXTENSION_KEY_USAGE = "2.5.29.15";

  public static final String CERT_EXTENSION_BASIC_CONSTRAINTS = "2.5.29.19";

  public static final String CERT_EXTENSION_ISSUING_DISTIBUTION_POINT = "2.5.29.28";

  public static final String CERT_EXTENSION_CRL_DISTRIBUTION_POINTS = "2.5.29.31";

  /**
   * getCertificatePolicies looks this identifier up first.
   */
  public static final String CERT_EXTENSION_CERT_POLICIES = "2.5.29.32";

  public static final String CERT_EXTENSION_AUTHORITY_KEY_ID = "2.5.29.35";

  /**
   * getExtendedKeyUsage reads this extension and returns null when it is absent or cannot be
   * decoded.
   */
  public static final String CERT_EXTENSION_EXT_KEY_USAGE = "2.5.29.37";

  public static final String CERT_EXTENSION_EXPIRED_ON_CRL = "2.5.29.60";

  /**
   * private constructor
   */
  private OID()
  {
  }

}
