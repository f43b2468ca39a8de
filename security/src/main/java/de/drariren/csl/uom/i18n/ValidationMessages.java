package de.drariren.csl.uom.i18n;

/**
 * Holds the warning and error codes of the validation. They are used as i18n keys.
 */
@SuppressWarnings({"squid:MaximumInheritanceDepth", "squid:S1192"})
public class ValidationMessages
{

  /**
   * Xades baseline profile should not contain cert refs
   */
  public static final String XADES_BASELINE_CONTAINING_CERT_REFS = "xades_baseline_contains_cert_refs";

  /**
   * Xades baseline profile should not contain revo refs
   */
  public static final String XADES_BASELINE_CONTAINING_REVO_REFS = "xades_baseline_contains_revocation_refs";

  /**
   * Xades baseline profile should not contain attr cert refs
   */
  public static final String XADES_BASELINE_CONTAINING_ATTR_CERT_REFS = "xades_baseline_contains_attr_cert_refs";

  /**
   * Xades baseline profile should not contain attr revo refs
   */
  public static final String XADES_BASELINE_CONTAINING_ATTR_REVO_REFS = "xades_baseline_contains_attr_revocation_refs";

  /**
   * Xades baseline profile should not contain sig refs ts
   */
  public static final String XADES_BASELINE_CONTAINING_SIG_REFS_TS = "xades_baseline_contains_sig_refs_ts";

  /**
   * Xades baseline profile should not contain refs only ts
   */
  public static final String XADES_BASELINE_CONTAINING_REFS_ONLY_TS = "xades_baseline_contains_refs_only_ts";

  /**
   * Xades baseline profile should have references covered by data object format
   */
  public static final String XADES_BASELINE_REFS_NOT_COVERED_BY_DATA_OBJECT_FORMAT = "xades_baseline_references_not_covered_by_dataobjectformat";

  /**
   * Xades baseline profile should contain cert refs
   */
  public static final String XADES_BASELINE_MISSING_CERT_REFS = "xades_baseline_missing_cert_refs";

  /**
   * Xades baseline profile should not contain URI attr or Type == http://www.w3.org/2000/09/xmldsig#SignatureProperties
   */
  public static final String XADES_BASELINE_URI_PERMITTED = "xades_baseline_uri_permitted";

  /**
   * Xades baseline profile should contain 'SigningCertificate' element
   */
  public static final String XADES_BASELINE_SIGNING_CERT_NOT_REFERENCED = "xades_baseline_signing_cert_not_referenced";

  /**
   * Reference to signing certificate should be covered by the signature
   */
  public static final String XADES_SIGNING_CERTIFICATE_NOT_COVERED_BY_SIGNATURE = "xades_signing_cert_not_covered_by_sig";

  /**
   * Signed properties aren't protected by signature.
   */
  public static final String XADES_SIGNED_PROPERTIES_NOT_PROTECTED = "xades_signed_properties_not_protected_by_signature";

  /**
   * Signed Properties are protected with Wrong Type Attribute
   */
  public static final String XADES_SIGNED_PROPERTIES_PROTECTED_WITH_WRONG_TYPE = "xades_signed_properties_protected_with_wrong_type";

  /**
   * No Signature exists or qualifying Properties contains multiple
   * signature-references.
   */
  public static final String XADES_QUALIFYING_PROPERTIES_NO_SIGNATURE = "xades_qualifying_properties_no_signature";

  /**
   * {@value}
   */
  public static final String XADES_QUALIFYING_PROPERTIES_TARGET_MISSING = "xades_qualifying_properties_target_missing";

  /**
   * {@value}
   */
  public static final String XADES_SIGNER_ROLE_NO_ROLES_AVAILABLE = "xades_signer_role_contains_no_role";

  /**
   * {@value}
   */
  public static final String XADES_COMPLETE_REVOCATION_REFS_EMPTY = "xades_complete_revocation_refs_empty";

  /**
   * {@value}
   */
  public static final String XADES_COMPLETE_REV_REFS_NOT_IN_REV_VALUES = "xades_complete_revocation_refs_not_in_revocation_values";

  /**
   * {@value}
   */
  public static final String XADES_MULTIPLE_COMPLETE_REVOCATION_REFS = "xades_multiple_complete_revocation_refs";

  /**
   * {@value}
   */
  public static final String XADES_MULTIPLE_CERTIFICATE_VALUES = "xades_multiple_certificate_values";

  /**
   * {@value}
   */
  public static final String XADES_MULTIPLE_REVOCATION_VALUES = "xades_multiple_revocation_values";

  /**
   * {@value}
   */
  public static final String XADES_COMPLETE_CERT_REVS_NOT_IN_CERT_VALUES = "xades_complete_certificate_revs_not_in_certificate_values";

  /**
   * {@value}
   */
  public static final String XADES_QUALIFYING_PROPERTIES_EMPTY = "xades_qualifying_properties_empty";

  /**
   * {@value}
   */
  public static final String XADES_QUALIFYING_PROPERTIES_IN_DIFFERENT_OBJECTS = "xades_qualifying_properties_in_different_objects";

  /**
   * {@value}
   */
  public static final String XADES_QUALIFYING_PROPERTIES_MULTIPLE_INSTANCES = "xades_qualifying_properties_multiple_instances";

  /**
   * {@value}
   */
  public static final String XADES_QUALIFYING_PROPERTIES_MULTIPLE_INSTANCES_WITH_SIGNED_PROPERTIES = "xades_qualifying_properties_multiple_instances_with_signed_properties";

  /**
   * {@value}
   */
  public static final String XADES_SIGNED_PROPERTIES_EMPTY = "xades_signed_properties_empty";

  /**
   * {@value}
   */
  public static final String XADES_UNSIGNED_PROPERTIES_EMPTY = "xades_unsigned_properties_empty";

  /**
   * {@value}
   */
  public static final String XADES_SIGNED_SIGNATURE_PROPERTIES_OLD_VALUES = "xades_signed_signature_properties_old_values";

  /**
   * {@value}
   */
  public static final String XADES_SIGNED_SIGNATURE_PROPERTIES_EMPTY = "xades_signed_signature_properties_empty";

  /**
   * {@value}
   */
  public static final String XADES_SIGNED_DATA_OBJECT_PROPERTIES_EMPTY = "xades_signed_data_object_properties_empty";

  /**
   * {@value}
   */
  public static final String XADES_UNSIGNED_SIGNATURE_PROPERTIES_PROTECTED_BY_SIGNATURE = "xades_unsigned_signature_properties_protected";

  /**
   * {@value}
   */
  public static final String XADES_UNSIGNED_SIGNATURE_PROPERTIES_OLD_VALUES = "xades_unsigned_signature_properties_old_values";

  /**
   * {@value}
   */
  public static final String XADES_UNSIGNED_SIGNATURE_PROPERTIES_EMPTY = "xades_unsigned_signature_properties_empty";

  /**
   * {@value}
   */
  public static final String XADES_UNSIGNED_DATA_OBJECT_PROPERTIES_PROTECTED_BY_SIGNATURE = "xades_unsigned_data_object_properties_protected";

  /**
   * {@value}
   */
  public static final String XADES_UNSIGNED_DATA_OBJECT_PROPERTIES_EMPTY = "xades_unsigned_data_object_properties_empty";

  /**
   * {@value}
   */
  public static final String XADES_SIGNING_CERTIFICATE_NOT_FIRST_REFERENCE = "xades_signing_certificate_not_first_reference";

  /**
   * {@value}
   */
  public static final String XADES_NO_SIGNING_TIME = "xades_no_signing_time";

  /**
   * {@value}
   */
  public static final String XADES_NO_QUALIFYING_PROPERTIES = "xades_no_qualifying_properties";

  /**
   * {@value}
   */
  public static final String XADES_NO_SIGNED_PROPERTIES = "xades_no_signed_properties";

  /**
   * {@value}
   */
  public static final String XADES_NO_SIGNED_DATA_OBJECT_PROPERTIES = "xades_no_signed_data_object_properties";

  /**
   * {@value}
   */
  public static final String XADES_NO_DATA_OBJECT_FORMAT = "xades_no_data_object_format";

  /**
   * {@value}
   */
  public static final String XADES_DATA_OBJECT_FORMAT_WRONG_MIME_TYPE = "xades_data_object_format_wrong_mime_type";

  /**
   * {@value}
   */
  public static final String XADES_DATA_OBJECT_FORMAT_WRONG_ENCODING = "xades_data_object_format_wrong_encoding";

  /**
   * {@value}
   */
  public static final String XADES_DATA_OBJECT_FORMAT_NO_REFERENCE = "xades_data_object_format_no_reference";

  /**
   * {@value}
   */
  public static final String XADES_SIGNATURE_CONTAINS_DUPLICATE_REF_IDS = "xades_signature_contains_duplicate_ref_ids";

  /**
   * No revocation information available since the signer's certificate is
   * self signed.
   */
  public static final String REVOCATION_STATUS_NOT_AVAILABLE_SELF_SIGNED_EE = "revocation_status_not_available_self_signed_ee";

  /**
   * Both revocation lists provided in the message do not contain the same
   * status.
   */
  public static final String REVOCATION_VALUES_ATTACHED_CONTRADICTING = "revocation_values_attached_contradicting";

  /**
   * Signature of the revocation data is not valid.
   */
  public static final String REVOCATION_VALUES_ATTACHED_INVALID_SIGNATURE = "revocation_values_attached_invalid_signature";

  /**
   * Signer's certificate of the revocation data is invalid or the entire
   * certificate chain could not be constructed.
   */
  public static final String REVOCATION_VALUES_ATTACHED_NO_TRUST = "revocation_values_attached_no_trust";

  /**
   * Attached revocation status is already expired.
   */
  public static final String REVOCATION_VALUES_ATTACHED_TOO_OLD = "revocation_values_attached_too_old";

  /**
   * Obsolete signature algorithm.
   */
  public static final String REVOCATION_VALUES_ATTACHED_UNTRUSTED_ALGORITHM = "revocation_values_attached_untrusted_algorithm";

  /**
   * Revocation values could be externally requested, but requires manual
   * verification.
   */
  public static final String REVOCATION_VALUES_NOT_TRUSTFULL = "revocation_values_not_trustfull";

  /**
   * Status of the revocation values is unknown.
   */
  public static final String REVOCATION_VALUES_STATUS_UNKNOWN = "revocation_values_status_unknown";

  /**
   * No revocation information available for signers certificate.
   */
  public static final String REVOCATION_VALUES_NOT_FOUND = "revocation_values_not_found";

  /**
   * No CRL information available but OCSP available which was not useable.
   */
  public static final String REVOCATION_VALUES_NOT_FOUND_ONLY_OCSP = "revocation_values_not_found_only_ocsp";

  /**
   * Connection to the OCSP server could not be established.
   */
  public static final String REVOCATION_VALUES_NOT_FOUND_CONNECTION_ERROR = "revocation_values_not_found_connection_error";

  /**
   * Response of the OCSP server contains an unknown, unsupported or malformed
   * content.
   */
  public static final String REVOCATION_VALUES_NOT_FOUND_RESPONSE_ERROR = "revocation_values_not_found_response_error";

  /**
   * A general helper error indicates that an OCSP response could not be parsed.
   */
  public static final String REVOCATION_VALUES_NOT_FOUND_GENERAL_ERROR = "revocation_values_not_found_general_error";

  /**
   * Neither the certificate issuer nor any other certificate within the data
   * set, certificate chain created, could be found.
   */
  public static final String REVOCATION_VALUES_NOT_FOUND_MISSING_ISSUER = "revocation_values_not_found_missing_issuer";

  /**
   * The certificate hash within the revocation value does not match the
   * certificate.
   */
  public static final String REVOCATION_VALUES_CERT_HASH_MISMATCH = "revocation_values_cert_hash_mismatch";

  /**
   * The optional certificate hash reference within the revocation value is
   * absent.
   */
  public static final String REVOCATION_VALUES_CERT_HASH_ABSENT = "revocation_values_cert_hash_absent";

  /**
   * Revocation list does not contain nextUpdate value.
   */
  public static final String REVOCATION_VALUES_NO_NEXT_UPDATE = "revocation_values_no_next_update";

  /**
   * Status of the certificate is final.
   */
  public static final String REVOCATION_VALUES_FINAL_VALUE = "revocation_values_final_value";

  /**
   * The Effective Time (thisUpdate) is in the future.
   */
  public static final String REVOCATION_VALUES_FUTURE_THIS_UPDATE = "revocation_values_future_this_update";

  /**
   * The nextUpdate field is set but is in the past.
   */
  public static final String REVOCATION_VALUES_PAST_NEXT_UPDATE = "revocation_values_past_next_update";

  /**
   * OCSP Responder replies with an internal error.
   */
  public static final String REVOCATION_VALUES_RESPONDER_ERROR = "revocation_values_responder_error";

  /**
   * OCSP Responder timeout.
   */
  public static final String REVOCATION_VALUES_RESPONDER_TIMEOUT = "revocation_values_responder_timeout";

  /**
   * Bad OCSP request
   */
  public static final String REVOCATION_VALUES_BAD_REQUEST = "revocation_values_bad_request";

  /**
   * OCSP request signature required.
   */
  public static final String REVOCATION_VALUES_SIG_REQUIRED = "revocation_values_sig_required";

  /**
   * OCSP request try later
   */
  public static final String REVOCATION_VALUES_TRY_LATER = "revocation_values_try_later";

  /**
   * OCSP request unauthorized
   */
  public static final String REVOCATION_VALUES_UNAUTHORIZED = "revocation_values_unauthorized";

  /**
   * OCSP request unsupported status
   */
  public static final String REVOCATION_VALUES_UNSUPPORTED_STATUS = "revocation_values_unsupported_status";

  /**
   * Issuer of the CRL does not match.
   */
  public static final String REVOCATION_VALUES_CRL_ISSUER_MISMATCH = "revocation_values_crl_issuer_mismatch";

  /**
   * Revocation value already validated for this certificate
   */
  public static final String REVOCATION_VALUES_ALREADY_VALIDATED = "revocation_values_already_validated";

  /**
   * Could not extract signing certificate for OCSP response
   */
  public static final String REVOCATION_VALUES_NO_SIGNING_CERT = "revocation_values_no_signing_cert";

  /**
   * check that to the revocation status exists a more recent value
   */
  public static final String REVOCATION_VALUES_OCSP_TOO_OLD = "revocation_values_ocsp_too_old";

  /**
   * insufficient trust level in revocation status
   */
  public static final String REVOCATION_VALUES_INSUFFICIENT_TRUST_LEVEL = "revocation_values_insufficient_trust_level";

  /**
   * Indeterminate trust level in revocation status
   */
  public static final String REVOCATION_VALUES_INDETERMINATE_TRUST_LEVEL = "revocation_values_indeterminate_trust_level";

  /**
   * No validation of revocation status required to avoid recursion. Only
   * submitted for informational purposes.
   */
  public static final String REVOCATION_VALUES_TRUST_NOT_REQUIRED = "revocation_value_trust_not_required";

  /**
   * revocation is not validated for this signer certificate to avoid recursion
   * (only occurs for OCSP response signer certificates; for CRL signer
   * certificates a regular OCSP validation will be executed).
   */
  public static final String REVOCATION_VALUES_SIGNER_CERTIFICATE_NO_CHECK = "revocation_values_signer_certificate_no_check";

  /**
   * certificate used to sign revocation status does not support OCSP (is
   * missing the corresponding extended key usage).
   */
  public static final String REVOCATION_VALUES_SIGNER_CERTIFICATE_EXT_KEY_USAGE = "revocation_values_signer_certificate_ext_key_usage";

  /**
   * XAdES signature validation (sigAndRefs time stamp precedes the signature
   * time stamp).
   */
  public static final String XADES_SIG_AND_REFS_TS_PRIOR_TO_SIGNATURE_TS = "xades_sig_and_refs_ts_prior_to_signature_ts";

  /**
   * XAdES signature validation (refsOnly time stamp precedes the signature
   * time stamp).
   */
  public static final String XADES_REFS_ONLY_TS_PRIOR_TO_SIGNATURE_TS = "xades_refs_only_ts_prior_to_signature_ts";

  /**
   * one or more SignedAttributes are missing from TST content.
   */
  public static final String TSP_NO_TIMESTAMPED_CONTENT = "tsp_no_timestamped_content";

  /**
   * certificate is referenced in present signature validation data but missing
   * from or not covered by complete certificate references.
   */
  public static final String XADES_CERT_NOT_IN_COMPLETE_CERT_REFS = "xades_cert_not_in_complete_cert_refs";

  /**
   * CRL is referenced in present signature validation data but missing from or
   * not covered by complete revocation references.
   */
  public static final String XADES_CRL_NOT_IN_COMPLETE_REVOCATION_REFS = "xades_crl_not_in_complete_revocation_refs";

  /**
   * OCSP is referenced in present signature validation data but missing from or
   * not covered by complete revocation references.
   */
  public static final String XADES_OCSP_NOT_IN_COMPLETE_REVOCATION_REFS = "xades_ocsp_not_in_complete_revocation_refs";

  /**
   * Problem with the key usage of an X.509 certificate
   */
  public static final String X509_KEY_USAGE = "x509_key_usage";

  /**
   * CA does not support the keyCertSign bit in the certificate key usage
   * extension ‘KeyUsage’
   */
  public static final String X509_NO_CA_WITH_KEY_CERT_SIGN = "x509_basic_constraint_no_ca_with_key_cert_sign";

  /**
   * the value of an issued certificate’s path length exceeds the value of its
   * issuing CA certificate’s constraint
   */
  public static final String X509_MAX_PATH_LENGTH_EXCEEDED = "x509_basic_constraint_max_path_length_exceeded";

  /**
   * {@value}
   */
  public static final String OSCI_MESSAGE_CONTAINS_ENCRYPTED_DATAS = "osci_message_contains_encrypted_datas";

  /**
   * {@value}
   */
  public static final String OSCI_MESSAGE_CONTAINS_DUPLICATE_REF_IDS = "osci_message_contains_duplicate_refids";

  /**
   * {@value}
   */
  public static final String OSCI_COCO_CONTAINS_ENCRYPTED_DATAS = "osci_coco_contains_encrypted_datas";

  /**
   * {@value}
   */
  public static final String OSCI_COCO_CONTAINS_UNSIGNED_CONTENTS = "osci_coco_contains_unsigned_content";

  /**
   * {@value}
   */
  public static final String OSCI_COCO_CONTAINS_DUPLICATE_REF_IDS = "osci_coco_contains_duplicate_refids";

  /**
   * {@value}
   */
  public static final String OSCI_ERROR_CODE = "osci_error_code";

  /**
   * {@value}
   */
  public static final String OSCI_UNKNOWN_CONTENT_TYPE = "osci_unknown_content_type";

  /**
   * {@value}
   */
  public static final String OSCI_UNKNOWN_ALGORITHM = "osci_unknown_algorithm";

  /**
   * {@value}
   */
  public static final String OSCI_CANNOT_PARSE_PROCESS_CARD = "osci_cannot_parse_process_card";

  /**
   * {@value}
   */
  public static final String OSCI_MISSING_RECEPTION_TIMESTAMP = "osci_missing_reception_timestamp";

  /**
   * {@value}
   */
  public static final String SMIME_CONTAINS_ENCRYPTED_DATA = "smime_contains_encrypted_data";

  /**
   * {@value}
   */
  public static final String MAPI_NOT_ONE_MESSAGE_FILE = "mapi_not_one_message_file";

  /**
   * {@value}
   */
  public static final String MULTIPART_MESSAGE_NOT_TWO_BODYPARTS = "multipart_message_not_two_bodyparts";

  /**
   * {@value}
   */
  public static final String SMIME_CONTAINS_ONLY_CERTIFICATES = "smime_contains_only_certificates";

  /**
   * {@value}
   */
  public static final String SIGNATURE_CLAIMED_SIGNING_TIME_MISSING = "signature_claimed_signing_time_missing";

  /**
   * {@value}
   */
  public static final String SIGNATURE_CLAIMED_SIGNING_TIME_IN_FUTURE = "signature_claimed_signing_time_in_future";

  /**
   * {@value}
   */
  public static final String SIGNATURE_ALGORITHM_MISSING = "signature_algorithm_missing";

  /**
   * {@value}
   */
  public static final String SIGNATURE_ALGORITHM_NOT_IMPLEMENTED = "signature_algorithm_not_implemented";

  /**
   * {@value}
   */
  public static final String NO_ALGORITHM_CATALOG_CONFIGURED = "no_algorithm_catalog_configured";

  /**
   * {@value}
   */
  public static final String SIGNATURE_ALGORITHM_NOT_IN_CATALOG = "signature_algorithm_not_in_catalog";

  /**
   * {@value}
   */
  public static final String SIGNATURE_HASH_ALGORITHM_NOT_IN_CATALOG = "signature_hash_algorithm_not_in_catalog";

  /**
   * {@value}
   */
  public static final String SIGNATURE_HASH_ALGORITHM_MISSING = "signature_hash_algorithm_missing";

  /**
   * {@value}
   */
  public static final String SIGNATURE_HASH_ALGORITHM_NOT_IMPLEMENTED = "signature_hash_algorithm_not_implemented";

  /**
   * {@value}
   */
  public static final String CVS_SIGNATURE_BROKEN = "cvs_signature_broken";

  /**
   * {@value}
   */
  public static final String CVS_SIGNATURE_CERT_MISMATCH = "cvs_signature_cert_mismatch";

  /**
   * {@value}
   */
  public static final String CVS_SIGNATURE_ERROR_GENERAL = "cvs_signature_error_general";

  /**
   * {@value}
   */
  public static final String CVS_SIGNATURE_ERROR_PARSE = "cvs_signature_error_parse";

  /**
   * {@value}
   */
  public static final String CVS_SIGNATURE_MISSING = "cvs_signature_missing";

  /**
   * {@value}
   */
  public static final String CVS_SIGNATURE_MISSING_CERT = "cvs_signature_missing_cert";

  /**
   * {@value}
   */
  public static final String CVS_SIGNATURE_MISSING_KEYINFO = "cvs_signature_missing_keyinfo";

  /**
   * {@value}
   */
  public static final String CVS_SIGNATURE_MISSING_TRUSTSTORE = "cvs_signature_missing_truststore";

  /**
   * {@value}
   */
  public static final String CVS_SIGNATURE_MULTIPLE_SIGNATURES = "cvs_signature_multiple_signatures";

  /**
   * {@value}
   */
  public static final String CVS_SIGNATURE_NOT_WHOLE_SIGNED = "cvs_signature_not_whole_signed";

  /**
   * {@value}
   */
  public static final String CVS_CLIENT_ERROR = "cvs_client_error";

  /**
   * {@value}
   */
  public static final String CVS_NOT_RESPONDING = "cvs_not_responding";

  /**
   * {@value}
   */
  public static final String NO_REASONED_SIGNATURE_LEVEL = "no_reasoned_signature_level";

  /**
   * {@value}
   */
  public static final String NOT_VALIDATED_BECAUSE_OF_POLICY = "not_validated_because_of_policy";

  /**
   * {@value}
   */
  public static final String INSUFFICIENT_SIGNATURE_LEVEL = "insufficient_signature_level";

  /**
   * {@value}
   */
  public static final String CERT_AS_TRUSTED_ANCHOR_BY_TSL = "cert_as_trusted_anchor_by_tsl";

  /**
   * {@value}
   */
  public static final String CERTIFICATE_VALIDATION_DISABLED = "certificate_validation_disabled";

  /**
   * {@value}
   */
  public static final String DE_MAIL_MISSING_OPTIONAL_PRIVATE_ID = "de_mail_missing_optional_private_id";

  /**
   * {@value}
   */
  public static final String DE_MAIL_ACKNOWLEDGED_MESSAGE_UNUSUAL_DEFAULT_NAMESPACE = "de_mail_acknowledged_message_unusual_default_namespace";

  /**
   * {@value}
   */
  public static final String DE_MAIL_ACKNOWLEDGED_MESSAGE_MISSING = "de_mail_acknowledged_message_missing";

  /**
   * {@value}
   */
  public static final String DE_MAIL_CANONICALIZATION_NOT_SUPPORTED = "de_mail_canonicalization_not_supported";

  /**
   * {@value}
   */
  public static final String DE_MAIL_DKIM_ALGORITHM_NOT_VALID = "de_mail_dkim_algorithm_not_valid";

  /**
   * {@value}
   */
  public static final String DE_MAIL_DKIM_HEADER_NOT_SIGNABLE = "de_mail_dkim_header_not_signable";

  /**
   * {@value}
   */
  public static final String DE_MAIL_DKIM_MISSING_BODY_HASH = "de_mail_dkim_missing_body_hash";

  /**
   * {@value}
   */
  public static final String DE_MAIL_DKIM_MISSING_DKIM = "de_mail_dkim_missing_dkim";

  /**
   * {@value}
   */
  public static final String DE_MAIL_DKIM_MISSING_SIGNATURE = "de_mail_dkim_missing_signature";

  /**
   * {@value}
   */
  public static final String DE_MAIL_DKIM_MISSING_SIGNED_HEADER_LIST = "de_mail_dkim_missing_signed_header_list";

  /**
   * {@value}
   */
  public static final String DE_MAIL_DKIM_VERSION_NOT_SUPPORTED = "de_mail_dkim_version_not_supported";

  /**
   * {@value}
   */
  public static final String DE_MAIL_VERSION_NOT_SUPPORTED = "de_mail_version_not_supported";

  /**
   * {@value}
   */
  public static final String ERRORCODE_INVALID_TL_SIGNATURE = "tl_invalid_signature";

  /**
   * {@value}
   */
  public static final String ERRORCODE_INVALID_TL_EXTENSION_SIGNATURE = "tl_extension_invalid_signature";

  /**
   * {@value}
   */
  public static final String ERRORCODE_INVALID_TL_EXTENSION_HASH = "tl_extension_invalid_hash";

  /**
   * {@value}
   */
  public static final String ERRORCODE_INVALID_LOTL_SIGNATURE = "lotl_invalid_signature";

  /**
   * {@value}
   */
  public static final String ERRORCODE_INVALID_TL_EXTENSION_REF = "tl_extension_invalid_ref";

  /**
   * {@value}
   */
  public static final String ERRORCODE_TL_EXPIRED = "tl_expired";

  /**
   * {@value}
   */
  public static final String ERRORCODE_TL_EXTENSION_EXPIRED = "tl_extension_expired";

  /**
   * Certificate is not on the TL
   */
  public static final String SIGNATURE_LEVEL_NO_TL_ENTRY = "signature_level_no_tl_entry";

  /**
   * Cert is a trust anchor in TL. No check of OCSP response required.
   */
  public static final String REVOCATION_VALUES_OCSP_NO_CHECK = "revocation_values_ocsp_no_check";

  /**
   * Certificate is a trust anchor. No Check for revocation status needed.
   */
  public static final String REVOCATION_VALUES_OCSP_NO_CHECK_TL = "revocation_values_ocsp_no_check_tl";

  /**
   * {@value}
   */
  public static final String TSP_NO_EXTENDED_KEYUSAGE_IN_CERT = "tsp_no_extendend_keyusage_in_cert";

  /**
   * {@value}
   */
  public static final String TSP_MULTIPLE_EXTENDED_KEYUSAGE_IN_CERT = "tsp_multiple_extendend_keyusage_in_cert";

  /**
   * {@value}
   */
  public static final String TSP_WRONG_EXTENDED_KEYUSAGE_IN_CERT = "tsp_wrong_extendend_keyusage_in_cert";

  /**
   * {@value}
   */
  public static final String QUALITY_NO_TL_ENTRY = "quality_no_tl_entry";

  /**
   * {@value}
   */
  public static final String QUALITY_NO_EUMS_TL_ENTRY = "quality_no_eums_tl_entry";

  /**
   * {@value}
   */
  public static final String QUALITY_ISSUER_NAME_MISMATCH = "quality_issuer_name_mismatch";

  /**
   * {@value}
   */
  public static final String QUALITY_SERVICE_STATUS_NOT_GRANTED_AES = "quality_service_status_not_granted_aes";

  /**
   * {@value}
   */
  public static final String QUALITY_SERVICE_STATUS_NOT_GRANTED_QES = "quality_service_status_not_granted_qes";

  /**
   * {@value}
   */
  public static final String QUALITY_ILLEGAL_QUALIFYING_EXTENSIONS_ADES_QC = "quality_illegal_qualifying_extensions_ades_qc";

  /**
   * {@value}
   */
  public static final String QUALITY_NOT_QUALIFIED_QUALIFIER = "quality_not_qualified_qualifier";

  /**
   * {@value}
   */
  public static final String QUALITY_INCONSISTENT_CERT_TYPE = "quality_inconsistent_cert_type";

  /**
   * {@value}
   */
  public static final String QUALITY_ADES_QC = "quality_ades_qc";

  /**
   * {@value}
   */
  public static final String QUALITY_ILLEGAL_QUALIFYING_EXTENSIONS_QC = "quality_illegal_qualifying_extensions_qc";

  /**
   * {@value}
   */
  public static final String QUALITY_NO_QSCD_INDICATION = "quality_no_qcsd_indication";

  /**
   * {@value}
   */
  public static final String QUALITY_NO_QSCD_QUALIFIER = "quality_no_qscd_qualifier";

  /**
   * {@value}
   */
  public static final String QUALITY_CONTRADICTING_QSCD_INFO_FROM_TL = "quality_contradicting_qscd_info_from_tl";

  /**
   * {@value}
   */
  public static final String QUALITY_STATUSASINCERT_AND_QCSSCD_NOT_PRESENT = "quality_statusasincert_and_qcsscd_not_present";

  /**
   * {@value}
   */
  public static final String QUALITY_QCNOQSCD_OR_QCNOSSCD = "quality_qcnoqscd_or_qcnosscd";

  /**
   * {@value}
   */
  public static final String QUALITY_QC = "quality_qc";

  /**
   * {@value}
   */
  public static final String QUALITY_QC_OVERRIDEN = "quality_qc_overriden";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_QES_AES_QC_EUMS_TL = "quality_check_QES_AES_QC_EUMS_TL";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_AES_EUMS_TL = "quality_check_AES_EUMS_TL";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_AES_GOV_TL = "quality_check_AES_GOV_TL";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_AES_CUSTOM_TL = "quality_check_AES_CUSTOM_TL";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_DC_WARNING = "quality_check_dc_warning";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_DS_NO_TL = "quality_check_DS_NO_TL";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_CONTRADICTING_SERVICE_INFO_FROM_CERT_NO_OVERLAP_CERT_TYPE_ASI = "quality_check_contradicting_service_info_from_cert_no_overlap_cert_type_asi";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_CONTRADICTING_SERVICE_INFO_FROM_CERT_OVERLAP_CERT_TYPE_ASI = "quality_check_contradicting_service_info_from_cert_overlap_cert_type_asi";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_CONTRADICTING_SERVICE_INFO_FROM_TL = "quality_check_contradicting_service_info_from_tl";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_INCONSISTENCIES_BEFORE_EIDAS = "quality_check_inconsistencies_before_eidas";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_MISSING_CERT_TYPE_AFTER_EIDAS_START = "quality_check_missing_cert_type_after_eidas_start";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_MULTIPLE_CERT_TYPE = "quality_check_multiple_cert_type";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_MISSING_QUALIFIED = "quality_check_missing_qualified";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_QCTYPE_ASI_MISMATCH = "quality_check_qctype_asi_mismatch";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_TL_WITHDRAWN = "quality_check_tl_withdrawn";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_QTST_EUMS_TL = "quality_check_QTST_EUMS_TL";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_QTST_SIGG_EUMS_TL = "quality_check_QTST_SIGG_EUMS_TL";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_TSA_TSS_QC_TSS_ADES_QC_AND_QES_EUMS_TL = "quality_check_TSA_TSS_QC_TSS_AdES_QC_AND_QES_EUMS_TL";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_TSA_TSS_QC_TSS_ADES_QC_AND_QES_GOV_TL = "quality_check_TSA_TSS_QC_TSS_AdES_QC_AND_QES_GOV_TL";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_TSA_TSS_QC_TSS_ADES_QC_AND_QES_CUSTOM_TL = "quality_check_TSA_TSS_QC_TSS_AdES_QC_AND_QES_CUSTOM_TL";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_NO_SDI_ALL_TL = "quality_check_NO_SDI_all_TL";

  /**
   * {@value}
   */
  public static final String QUALITY_CHECK_NO_SDI_EUMS_TL = "quality_check_no_SDI_EUMS_TL";

  /**
   * {@value}
   */
  public static final String QUALITY_SERVICE_STATUS_NOT_GRANTED_QTST = "quality_service_status_not_granted_qtst";

  /**
   * {@value}
   */
  public static final String QUALITY_SERVICE_STATUS_NOT_GRANTED_QTST_SIGG = "quality_service_status_not_granted_qtst_sigg";

  /**
   * {@value}
   */
  public static final String QUALITY_SERVICE_STATUS_NOT_GRANTED_TSA_TSA_TSS_QC_TSS_ADES_QC_AND_QES_EUMS_TL = "quality_service_status_not_granted_TSA_TSS_QC_TSS_AdES_QC_AND_QES_EUMS_TL";

  /**
   * {@value}
   */
  public static final String CADES_SIGNER_INFO_MISSING_ALGORITHM_OID = "cades_signer_info_missing_algorithm_oid";

  /**
   * {@value}
   */
  public static final String CADES_SIGNER_INFO_UNKNOWN_ALGORITHM = "cades_signer_info_unknown_algorithm";

  /**
   * {@value}
   */
  public static final String CADES_SIGNER_INFO_UNKNOWN_ALGORITHM_GENERAL = "cades_signer_info_unknown_algorithm_general";

  /**
   * {@value}
   */
  public static final String CADES_SIGNER_INFO_PARSE_ERROR = "cades_signer_info_parse_error";

  /**
   * {@value}
   */
  public static final String CADES_SIGNER_INFO_MISSING_CONTENT = "cades_signer_info_missing_content";

  /**
   * {@value}
   */
  public static final String CADES_SIGNER_INFO_NO_MATCHING_SIGNING_CERTIFICATE = "cades_signer_info_no_matching_signing_certificate";

  /**
   * {@value}
   */
  public static final String CADES_SIGNER_INFO_CANNOT_RECREATE_SIGNING_CERTIFICATE = "cades_signer_info_cannot_recreate_signing_certificate";

  /**
   * {@value}
   */
  public static final String JADES_HEADER_INFO_SIGNING_CERTIFICATE = "jades_header_info_signing_certificate";

  /**
   * {@value}
   */
  public static final String JADES_HEADER_INFO_SIGNING_TIME_MISSING = "jades_header_info_signing_time_missing";

  /**
   * {@value}
   */
  public static final String JADES_HEADER_INFO_SIGNING_TIME_FORMAT = "jades_header_info_signing_time_format";

  /**
   * {@value}
   */
  public static final String JADES_HEADER_INFO_CONTENT_TYPE = "jades_header_info_content_type";

  /**
   * {@value}
   */
  public static final String JADES_HEADER_SIGNING_CERTIFICATE_THUMBPRINT_SHA_1 = "jades_header_signing_certificate_thumbprint_sha_1";

  /**
   * {@value}
   */
  public static final String JADES_HEADER_INFO_CRIT_HEADER = "jades_header_info_crit_header";

  /**
   * {@value}
   */
  public static final String JADES_HEADER_INFO_CRIT_HEADER_UNKNOWN = "jades_header_info_crit_header_unknown";

  /**
   * {@value}
   */
  public static final String JADES_HEADER_INFO_KEY_ID = "jades_header_info_key_id";

  /**
   * {@value}
   */
  public static final String JADES_HEADER_INFO_REFTST_CONTENT_MISSING = "jades_header_info_reftst_content_missing";

  /**
   * {@value} sigX parameter with not allowed algorithm given
   */
  public static final String JADES_HEADER_INFO_CERT_DIGEST_FORBIDDEN_ALGO = "jades_header_info_cert_digest_forbidden_algo";

  /**
   * {@value} sigX parameter with wrong digests
   */
  public static final String JADES_HEADER_INFO_CERT_DIGEST_WRONG = "jades_header_info_cert_digest_wrong";

  /**
   * {@value} sigX parameter with sigPId but wrong hash
   */
  public static final String JADES_HEADER_INFO_SIGPID_HASH_MISMATCH = "jades_header_info_sigpid_hash_mismatch";

  /**
   * {@value} sigX parameter with sigPId but the policy store is empty
   */
  public static final String JADES_HEADER_INFO_SIGPID_POLICYSTORE_EMPTY = "jades_header_info_sigpid_policy_store_empty";

  /**
   * {@value} sigX parameter with sigPId but the policy store is missing
   */
  public static final String JADES_HEADER_INFO_SIGPID_POLICYSTORE_MISSING = "jades_header_info_sigpid_policy_store_missing";

  /**
   * {@value}
   */
  public static final String JADES_HEADER_INFO_UNKNOWN_ALGO = "jades_header_info_unknown_algo";

  /**
   * {@value}
   */
  public static final String PADES_MORE_THAN_ONE_SIGNER_INFO = "pades_more_than_one_signer_info";

  /**
   * {@value}
   */
  public static final String PADES_UNPARSEABLE_SIGNATURE = "pades_unparseable_signature";

  /**
   * {@value} The signature dictionary contains a Cert entry
   */
  public static final String PADES_CERT_ENTRY_INSIDE_SIG_DICTIONARY = "pades_cert_entry_inside_sig_dictionary";

  /**
   * {@value} A signing time has been set within CMS
   */
  public static final String PADES_SIGNING_TIME_INSIDE_CMS = "pades_signing_time_inside_cms";

  /**
   * {@value} PKCS7 should be used for signing instead of other encoding types.
   */
  public static final String PADES_NON_COMPLIANT_CMS_CONTENTTYPE = "pades_non_compliant_cms_contenttype";

  /**
   * Signature policy used.
   */
  public static final String PADES_SIGNATURE_POLICY_USED = "pades_signature_policy_used";

  /**
   * Potential signature bypassing attack
   */
  public static final String PADES_POTENTIAL_SIGNATURE_BYPASSING_ATTACK = "pades_potential_signature_bypassing_attack";

  /**
   * The PAdES input could not be parsed due to an technical error.
   */
  public static final String PADES_GENERAL_PARSE_ERROR = "pades_general_parse_error";

  /**
   * the pades was encrypted and could therefore not have been processed/checked
   */
  public static final String PADES_ENCRYPTED_NOT_SUPPORTED = "pades_encrypted_not_supported";

  // The key has no "tsl" part, though the constant name has one. The message lookup uses the
  // string value, not the constant name, so renaming the constant is harmless, but editing the
  // string breaks the link to its translated text. Java copies the values of static final String
  // constants into every class that uses them, so a changed value only reaches callers that are
  // rebuilt.
  public static final String ALGO_CAT_INVALID_TSL_SIGNATURE = "algo_cat_invalid_signature";

  // This key follows the asic_ prefix used by the other ASiC codes, and its value is the constant
  // name in lower case. It is an i18n key, so the exact string must exist in the message bundle.
  // If it does not, no translated text can be found for it.
  public static final String ASIC_CANNOT_PARSE_ASIC_MANIFEST = "asic_cannot_parse_asic_manifest";

  // This is the key whose text states that evidence records are not supported in the ASiC input.
  // Its value must stay identical to the bundle entry. ERS_VERIFY_MANIFEST_HASH_ALGORITHM is a
  // separate code with the ers_ prefix and does not share this key.
  public static final String ASIC_EVIDENCE_RECORDS_NOT_SUPPORTED = "asic_evidence_records_not_supported";

  // This is the key whose text states that archive manifest files are not supported. Like the
  // other asic keys, its value must match the bundle entry exactly, including case, for the lookup
  // to succeed.
  public static final String ASIC_ARCHIVE_MANIFEST_FILES_NOT_SUPPORTED = "asic_archive_manifest_files_not_supported";

  // This key, ASIC_INVALID_TYPE_E and ASIC_INVALID_TYPE_S end in the same two letters, e and s, in
  // the same order as their constant names. Keep those letters matched when editing any of the
  // three, so each constant still selects the message for its own case. The value is the constant
  // name in lower case, as with the other asic keys.
  public static final String ASIC_TYPE_DETECTED_AS_E_BUT_HAS_S_MIMETYPE = "asic_type_detected_as_e_but_has_s_mimetype";

  // This key and ASIC_INVALID_TYPE_S differ only in their last letter. A slip from e to s would
  // quietly show the other type's message rather than fail, so check the suffix against the
  // constant name.
  public static final String ASIC_INVALID_TYPE_E = "asic_invalid_type_e";

  // This is the s counterpart of ASIC_INVALID_TYPE_E. The value must stay distinct from it, or
  // both cases would show the same text.
  public static final String ASIC_INVALID_TYPE_S = "asic_invalid_type_s";

  /**
   * Since signer certificate has valid certificate retention status, status
   * validation is considered to be performed at a later point in time.
   */
  public static final String REVOCATION_VALUE_TRUST_VALID_BECAUSE_RETENTION = "revocation_value_trust_valid_because_retention";

  /**
   * Revocation value is considered valid because the certificate is revoked.
   */
  public static final String REVOCATION_VALUE_TRUST_VALID_BECAUSE_REVOKED = "revocation_value_trust_valid_because_revoked";

  /**
   * Revocation value is considered valid because a proof of existence shows
   * the signature was made before the revocation.
   */
  public static final String REVOCATION_VALUE_TRUST_VALID_BECAUSE_POE_BEFORE_REVOCATION = "revocation_value_trust_valid_because_poe_before_revocation";

  /**
   * Revocation List is trusted but signers certificate is neither valid nor
   * considered to be trusted
   */
  public static final String REVOCATION_VALUE_TRUST_INVALID = "revocation_value_trust_invalid";

  /**
   * Certificate expired and no certificate retention status is specified
   */
  public static final String REVOCATION_VALUE_TRUST_INVALID_NO_RETENTION = "revocation_value_trust_invalid_no_retention";

  // This key has the same "not_validated_because_of_" prefix as NOT_VALIDATED_BECAUSE_OF_POLICY,
  // and only the cause after it differs. Changing the value changes which entry in the message
  // bundle is looked up.
  public static final String NOT_VALIDATED_BECAUSE_OF_TL_EXTENSION = "not_validated_because_of_tl_extension";

  // The three cades_archive_ts_ats keys share one prefix and differ only in what is not covered:
  // certs, crls or unsigned props. If a fourth kind is added, keep that prefix and the lower-case
  // ending so the set stays easy to find and its keys stay distinct.
  public static final String CADES_ARCHIVE_TS_ATS_CERTS_NOT_COVERED = "cades_archive_ts_ats_certs_not_covered";

  // This is the crls member of the cades_archive_ts_ats set. The value must not collide with the
  // certs or unsigned props key, since a duplicate value would make two conditions show the same
  // text.
  public static final String CADES_ARCHIVE_TS_ATS_CRLS_NOT_COVERED = "cades_archive_ts_ats_crls_not_covered";

  // This is the unsigned props member of the cades_archive_ts_ats set. The value spells the props
  // part as "unsigned_props", matching the constant name. It does not use the
  // "unsigned_properties" form found in the xades keys.
  public static final String CADES_ARCHIVE_TS_ATS_UNSIGNED_PROPS_NOT_COVERED = "cades_archive_ts_ats_unsigned_props_not_covered";

  // Unlike its neighbours, this key has no format prefix such as cades_ or asic_, and its value is
  // the constant name in lower case. Its text is found under exactly this string, so any renaming
  // must be made in both places.
  public static final String ARCHIVE_TIMESTAMP_QUALITY_TOO_LOW = "archive_timestamp_quality_too_low";

  /**
   * {@value}
   */
  public static final String DETACHED_CONTENT_FILE_MISSING = "detached_content_file_missing";

  /**
   * {@value}
   * TR Error Code: The used signature hash algorithm is not allowed to be used by policy on any place in TR-03125 message format
   */
  public static final String NO_HASH_ALGO_USAGE_DEFINED = "no_hash_algo_usage_defined";

  /**
   * {@value}
   * TR Error Code: The used signature algorithm is not allowed to be used by policy on any place in TR-03125 message format
   */
  public static final String NO_SIGNATURE_ALGO_USAGE_DEFINED = "no_signature_algo_usage_defined";

  /**
   * {@value}
   * TR Error Code: Error occurred during verification of a certificate hash
   */
  public static final String ERROR_VERIFY_CERTHASH = "error_verify_certhash";

  /**
   * {@value}
   * TR Error Code: No time frame check for revocation data configurated
   */
  public static final String POLICY_NO_FRESHNESS_CHECK_SETTINGS = "policy_no_freshness_check_settings";

  /**
   * {@value}
   * TR Error Code: Freshness check configuration does not apply
   */
  public static final String POLICY_SKIP_CHECK_REVOCATION_FRESHNESS = "policy_skip_check_revocation_freshness";

  /**
   * {@value}
   * TR Error Code: Error occurred during check for key usage
   */
  public static final String TSP_KEY_USAGE_NOT_PARSABLE = "tsp_key_usage_not_parsable";

  /**
   * {@value}
   * TR Error Code: Error occured during check for message imprint algorithm
   */
  public static final String ILLEGAL_ARGUMENT_MESSAGE_IMPRINT_ALORITHM_CHECK = "illegal_argument_message_imprint_algorithm_check";

  /**
   * {@value}
   * TR Error Code: Occurs when an evidence record contains different passed manifest hash algorithm defined within time stamps
   */
  public static final String ERS_VERIFY_MANIFEST_HASH_ALGORITHM = "ers_verify_manifest_hash_algorithm";

}
