package de.drariren.csl.sig_val_report;

/**
 * Holds the URIs of the validation constraints used in the reports.
 */
public class ValidationConstraintURIs
{

  /**
   * Every constraint URI below is this prefix plus a fixed suffix. These strings are written into
   * the reports, so changing the prefix or a suffix changes the identifiers that report consumers
   * match on. Renaming a constant does not change them. Several suffixes do not follow the
   * constant names: PADES_SIGNATURE_SIZE_CHECK uses "pades_signature_size",
   * PADES_ONLY_SECURE_CHANGES_AFTER_LATS_SIGNATURE uses
   * "pdf_only_secure_changes_after_last_signature", TSP_IMPRINT uses "tsp_message_imprint",
   * CERT_TRUST_CENTER_RELIABILITY uses "cert_trustcenter_reliability", and SIG_ALG_BEST_POE uses
   * "sig_alg_poe". Check the exact string here rather than deriving it from a constant name. Each
   * suffix should stay unique, because two constraints sharing a URI could no longer be told apart
   * in a report.
   */
  private static final String URI_PREFIX = "https://www.vendor.example/val-uri/validation-constraints/";
  /**
   * CAdES Signer Info Issues
   */
  public static final String CADES_SIGNER_INFO_ISSUES =
    URI_PREFIX + "cades_signer_info_issues";

  /**
   * OSCI All Content Signed
   */
  public static final String OSCI_ALL_CONTENT_SIGNED =
    URI_PREFIX + "osci_all_content_signed";

  /**
   * Ensure that the byte range of the signatures cover the whole document
   */
  public static final String PADES_SIGNATURE_SIZE_CHECK =
    URI_PREFIX + "pades_signature_size";

  /**
   * Check the enveloped content of a PAdES signature
   */
  public static final String PADES_ENVELOPED_CONTENT =
    URI_PREFIX + "pades_enveloped_content";

  /**
   * After the last signature, no changes to the PDF document can be made, except for DSS extensions etc.
   */
  public static final String PADES_ONLY_SECURE_CHANGES_AFTER_LATS_SIGNATURE =
    URI_PREFIX + "pdf_only_secure_changes_after_last_signature";

  /**
   * Make sure that XAdES files can be accessed cleanly
   */
  public static final String XADES_DATA_FORMAT_CHECK =
    URI_PREFIX + "xades_data_format";

  /**
   * Check the signing time contained in a XAdES signature.
   */
  public static final String XADES_SIGNING_TIME_CHECK =
    URI_PREFIX + "xades_signing_time";

  /**
   * Make sure that XAdES signature does not contain prohibited Baseline elements
   */
  public static final String XADES_BASELINE_PROHIBITED_ELEMENTS =
    URI_PREFIX + "xades_baseline_prohibited_elements";

  /**
   * Check that XAdES signature conforms to the corresponding specifications ETSI EN 319 132-1/2
   */
  public static final String XADES_SPECIFICATION_CONFORMITY =
    URI_PREFIX + "xades_specification_conformity";

  /**
   * Check that XAdES timestamps are ordered chronologically
   */
  public static final String XADES_TIMESTAMP_ORDER =
    URI_PREFIX + "xades_timestamp_order";

  /**
   * Ensure that XAdES references are unique
   */
  public static final String XADES_REFERENCES_AMBIGUOUS =
    URI_PREFIX + "xades_references_ambiguous";

  /**
   * Check the message imprint of the timestamp
   */
  public static final String TSP_IMPRINT =
    URI_PREFIX + "tsp_message_imprint";

  /**
   * Check whether the revocation information originates from a list that is part of the trust chain
   */
  public static final String CERT_REVOCATION_TRUST =
    URI_PREFIX + "cert_revocation_trust";

  /**
   * Check whether the certificate was issued by a sufficiently trusted Trust Center
   */
  public static final String CERT_TRUST_CENTER_RELIABILITY =
    URI_PREFIX + "cert_trustcenter_reliability";

  /**
   * Check the validity of the certificates
   */
  public static final String CERT_VALIDITY =
    URI_PREFIX + "cert_validity";

  /**
   * Check the correctness of the certificate chain.
   */
  public static final String CERT_CHAIN =
    URI_PREFIX + "cert_chain";

  /**
   * Check the revocation status of the certificate
   */
  public static final String CERT_REVOCATION_STATUS =
    URI_PREFIX + "cert_revocation_status";

  /**
   * Check X.509 extensions and if they are correctly and completely specified
   */
  public static final String X509_EXTENSION =
    URI_PREFIX + "x509_extension";

  /**
   * Check whether the TL used is up-to-date
   */
  public static final String X509_TL_VALIDITY =
    URI_PREFIX + "x509_tl_validity";

  /**
   * Check the conformance of the references in the certificate chain
   */
  public static final String X509_CERT_CHAIN_REFERENCES_CONFORMANCE =
    URI_PREFIX + "x509_cert_chain_references_conformance";

  /**
   * Check whether the certificate revocation list is sufficiently current
   */
  public static final String REV_FRESHNESS =
    URI_PREFIX + "rev_freshness";

  /**
   * Check the certificate hash of the revocation information
   */
  public static final String REV_CERT_HASH =
    URI_PREFIX + "rev_cert_hash";

  /**
   * Check the issuer of the certificate revocation list
   */
  public static final String REV_CRL_ISSUER =
    URI_PREFIX + "rev_crl_issuer";

  /**
   * Check whether the revocation information originates from a trustworthy issuer
   */
  public static final String REV_TRUST =
    URI_PREFIX + "rev_trust";

  /**
   * Check whether the validation of the revocation values was successful
   */
  public static final String REV_UPDATE_VALUE =
    URI_PREFIX + "rev_update_value";

  /**
   * Check the base certificates of attribute certificates
   */
  public static final String ATTR_BASE_CERTIFICATE =
    URI_PREFIX + "attr_base_certificate";

  /**
   * Check whether the signing certificate is only used to verify signatures
   */
  public static final String SIG_CERT_USAGE =
    URI_PREFIX + "sig_cert_usage";

  /**
   * This constraint is used when an unexpected error occurs while parsing the signature
   */
  public static final String SIG_PARSE_ERROR =
    URI_PREFIX + "sig_parse_error";

  /**
   * Claimed signing time
   */
  public static final String SIG_CLAIMED_SIGNING_TIME =
    URI_PREFIX + "sig_claimed_signing_time";

  /**
   * The integrity of the document has been violated, or the signature certificate does not match the signature
   */
  public static final String SIG_MATH =
    URI_PREFIX + "sig_math";

  /**
   * Check whether the signature algorithm used had no known weaknesses at the latest time at which a signature time is documented for the respective signature.
   */
  public static final String SIG_ALG_BEST_POE =
    URI_PREFIX + "sig_alg_poe";

  /**
   * Check whether the signature algorithm used has no known weak points at the signing time claimed by the signer.
   */
  public static final String SIG_ALG_CLAIMED_SIGNING_TIME =
    URI_PREFIX + "sig_alg_claimed_signing_time";

  /**
   * Check whether the signature algorithm used has no known weak points at the validation time during the process.
   */
  public static final String SIG_ALG_VALIDATION_DATE =
    URI_PREFIX + "sig_alg_validation_date";

  /**
   * Check whether a short-term certificate was valid before its use
   */
  public static final String VALIDITY_ASSURED_SHORT_TERM_CERT =
    URI_PREFIX + "validity_assured_short_term_cert";

  /**
   * The time period between the signature value and the timestamp on the validation object is not too big
   */
  public static final String SIG_TIMESTAMP_DELAY =
    URI_PREFIX + "sig_timestamp_delay";

  /**
   * The generation timestamps are in the correct order of generation
   */
  public static final String SIG_TIMESTAMP_ORDERING =
    URI_PREFIX + "sig_timestamp_ordering";

  /**
   * Holder of constants only. The private constructor prevents instantiation.
   */
  private ValidationConstraintURIs()
  {
  }

}
