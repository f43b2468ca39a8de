package de.dalrefen.ci.asn1;

/**
 * Identifiers are dotted-decimal Strings, so a match must use equals on the exact text.
 * LIABILITY_LIMITATION_FLAG and LIABILITY_LIMITATION_FLAG_2 differ only by the trailing ".0" and
 * never compare equal.
 */
public interface OID {

  /*
   * liability limitation flag
   */
  String LIABILITY_LIMITATION_FLAG = "0.2.262.1.10.12.0";
  /*
   * liability limitation flag
   */
  String LIABILITY_LIMITATION_FLAG_2 = "0.2.262.1.10.12";
  /*
   * validity model
   */
  String VALIDITY_MODEL = "1.3.6.1.4.1.8301.3.5";

  /*
   * AuthorityInformationAccess
   */
  String AUTHORITY_INFO_ACCESS = "1.3.6.1.5.5.7.1.1";
  /*
   * qcStatements
   */
  String QC_STATEMENTS = "1.3.6.1.5.5.7.1.3";
  /*
   * id-pkix-ocsp-nocheck
   */
  String OCSP_NO_CHECK = "1.3.6.1.5.5.7.48.1.5";

  /*
   * certificate generation date
   */
  String CERT_GENERATION_DATE = "1.3.36.8.3.1";
  /*
   * procuration admission [professionen,...]
   */
  String PROCURATION = "1.3.36.8.3.2";
  /**
   * Comes right after PROCURATION in the same 1.3.36.8.3 arc and shares its comment above.
   */
  String ADMISSION = "1.3.36.8.3.3";
  /*
   * monetary limit
   */
  String MONETARY_LIMIT = "1.3.36.8.3.4";
  /*
   * declaration of majority
   */
  String DECLARATION_OF_MAJORITY = "1.3.36.8.3.5";
  /*
   * iccsn
   */
  String ICCSN = "1.3.36.8.3.6";
  /*
   * restriction
   */
  String RESTRICTION = "1.3.36.8.3.8";
  /*
   * cert hash
   */
  String CERT_HASH = "1.3.36.8.3.13";
  /*
   * additional information
   */
  String ADDITIONAL_INFORMATION = "1.3.36.8.3.15";

  /*
   * Subject Directory Attributes
   */
  String SUBJECT_DIRECTORY_ATTRIBUTES = "2.5.29.9";

  /*
   * Subject Key Identifier
   */
  String SUBJECT_KEY_IDENTIFIER = "2.5.29.14";
  /*
   * Key Usage
   */
  String KEY_USAGE = "2.5.29.15";
  /*
   * Subject Alternative Name
   */
  String SUBJECT_ALT_NAMES = "2.5.29.17";
  /*
   * Issuer Alternative Name
   */
  String ISSUER_ALT_NAMES = "2.5.29.18";
  /*
   * Basic Constraints
   */
  String BASIC_CONSTRAINTS = "2.5.29.19";
  /*
   * CRL Number
   */
  String CRL_NUMBER = "2.5.29.20";
  /*
   * Reason code
   */
  String CRL_REASON = "2.5.29.21";
  /*
   * Issuing Distribution Point
   */
  String ISSUING_DISTRIBUTION_POINT = "2.5.29.28";
  /*
   * Certificate Issuer
   */
  String CERTIFICATE_ISSUER = "2.5.29.29";
  /*
   * Name Constraints
   */
  String NAME_CONSTRAINTS = "2.5.29.30";
  /*
   * CRL Distribution Points
   */
  String CRL_DISTRIBUTION_POINTS = "2.5.29.31";
  /*
   * Certificate Policies
   */
  String CERTIFICATE_POLICIES = "2.5.29.32";
  /*
   * Policy Mappings
   */
  String POLICY_MAPPINGS = "2.5.29.33";
  /*
   * Authority Key Identifier
   */
  String AUTHORITY_KEY_IDENTIFIER = "2.5.29.35";
  /*
   * Policy Constraints
   */
  String POLICY_CONSTRAINTS = "2.5.29.36";
  /*
   * Extended Key Usage
   */
  String EXTENDED_KEY_USAGE = "2.5.29.37";

  /**
   * 2.16.840.1.113730.1.1
   */
  String NETSCAPE_CERTIFICATE_TYPE = "2.16.840.1.113730.1.1";

  /*
   * OCSP
   */
  String OCSP_RESPONSE = "1.3.6.1.5.5.7.16.2";
  /**
   * Unlike OCSP_RESPONSE, this sits under the 1.3.6.1.5.5.7.48.1 arc, next to OCSP_NO_CHECK.
   */
  String BASIC_OCSP_RESPONSE = "1.3.6.1.5.5.7.48.1.1";

  /**
   * 0.4.0.19495.2
   */
  String PAYMENT_SERVICE_DIRECTIVE_2 = "0.4.0.19495.2";

  /**
   * 0.4.0.19495.1.0
   */
  String UNSPECIFIED_PROVIDER_ROLE = "0.4.0.19495.1.0";

  /**
   * 0.4.0.19495.1.1
   */
  String ACCOUNT_SERVICING_PAYMENT_SERVICE_PROVIDER = "0.4.0.19495.1.1";

  /**
   * 0.4.0.19495.1.2
   */
  String PAYMENT_INITIATION_SERVICE_PROVIDER = "0.4.0.19495.1.2";

  /**
   * 0.4.0.19495.1.3
   */
  String PAYMENT_INFORMATION_SERVICE_PROVIDER = "0.4.0.19495.1.3";

  /**
   * 0.4.0.19495.1.4
   */
  String PAYMENT_SERVICE_PROVIDER_ISSUING_CPI = "0.4.0.19495.1.4";

  OBJECTIDENTIFIER getObjectID();

  /**
   * The constants above are plain Strings, so compare this value with equals, not ==.
   */
  String getOID();
}
