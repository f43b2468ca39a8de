package de.drariren.csl.uom.validate;

/**
 * Qualification of a signing certificate as determined by the quality check, together with the source of trust (EU
 * member state trusted list, governmental or custom list).
 */
public enum CertificateQualification
{
  /** only an advanced digital signature, no qualification could be determined */
  ADS,

  /** qualified electronic signature, certificate from a trusted list of an EU member state */
  QES_EUMS_TL,

  /** a qualified electronic signature was expected but not given, trusted list of an EU member state */
  NO_QES_EUMS_TL,

  /** advanced electronic signature with qualified certificate, trusted list of an EU member state */
  AES_QC_EUMS_TL,

  /** an advanced electronic signature with qualified certificate was expected but not given */
  NO_AES_QC_EUMS_TL,

  /** advanced electronic signature, trusted list of an EU member state */
  AES_EUMS_TL,

  /** an advanced electronic signature was expected but not given, trusted list of an EU member state */
  NO_AES_EUMS_TL,

  /** advanced electronic signature, governmental trusted list */
  AES_GOV_TL,

  /** advanced electronic signature, custom trusted list */
  AES_CUSTOM_TL;

  public static CertificateQualification parse(String value)
  {
    return valueOf(value);
  }

  public static String print(CertificateQualification value)
  {
    return value.name();
  }
}
