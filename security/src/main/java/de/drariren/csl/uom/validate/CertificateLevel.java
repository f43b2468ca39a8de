package de.drariren.csl.uom.validate;

/**
 * Indicates the certificate level
 */
public enum CertificateLevel
{
  /**
   * Indicates there is a qualified certificate from a trusted list located in the EU
   */
  QC_EUMS_TL_SIG,

  /**
   * Indicates there is a qualified certificate from a trusted list located in the EU and with
   * service type TSL/Sig/Seal
   */
  QC_EUMS_TL_SEAL,

  /**
   * Indicates there is a qualified certificate from a trusted list located in the EU and with
   * service type TSL/Sig/WSA
   */
  QC_EUMS_TL_WSA,

  /**
   * Indicates there is a qualified certificate from a trusted list located in the EU but no
   * qualified certificate policy
   */
  NO_QC_EUMS_TL_SIG,

  /**
   * Indicates there is a qualified certificate from a trusted list located in the EU but no
   * qualified certificate policy and with service type TSL/Sig/Seal
   */
  NO_QC_EUMS_TL_SEAL,

  /**
   * Indicates there is a qualified certificate from a trusted list located in the EU but no
   * qualified certificate policy and with service type TSL/Sig/WSA
   */
  NO_QC_EUMS_TL_WSA,

  /**
   * Indicates there is an advanced certificate from a trusted list located in the EU
   */
  AC_EUMS_TL_SIG,

  /**
   * Indicates there is an advanced certificate from a trusted list located in the EU and with
   * service type TSL/Sig/Seal
   */
  AC_EUMS_TL_SEAL,

  /**
   * Indicates there is an advanced certificate from a trusted list located in the EU and with
   * service type TSL/Sig/WSA
   */
  AC_EUMS_TL_WSA,

  /**
   * Indicates there is an advanced certificate from a trusted list located in the EU but no
   * advanced certificate policy
   */
  NO_AC_EUMS_TL_SIG,

  /**
   * Indicates there is an advanced certificate from a trusted list located in the EU but no
   * advanced certificate policy and with service type TSL/Sig/Seal
   */
  NO_AC_EUMS_TL_SEAL,

  /**
   * Indicates there is an advanced certificate from a trusted list located in the EU but no
   * advanced certificate policy and with service type TSL/Sig/WSA
   */
  NO_AC_EUMS_TL_WSA,

  /**
   * Indicates there is an advanced certificate from the ROOT-TL or another trusted list given by
   * the government
   */
  AC_GOV_TL_SIG,

  /**
   * Indicates there is an advanced certificate from the ROOT-TL or another trusted list given by
   * the government and with service type TSL/Sig/Seal
   */
  AC_GOV_TL_SEAL,

  /**
   * Indicates there is an advanced certificate from the ROOT-TL or another trusted list given by
   * the government and with service type TSL/Sig/WSA
   */
  AC_GOV_TL_WSA,

  /**
   * Indicates there is an advanced certificate signed by a list loaded from EU-T9 or T7 and
   * contains no advanced certificate policy
   */
  AC_CUSTOM_TL_SIG,

  /**
   * Indicates there is an advanced certificate signed by a list loaded from EU-T9 or T7 and
   * contains no advanced certificate policy and with service type TSL/Sig/Seal
   */
  AC_CUSTOM_TL_SEAL,

  /**
   * Indicates there is an advanced certificate signed by a list loaded from EU-T9 or T7 and
   * contains no advanced certificate policy and with service type TSL/Sig/WSA
   */
  AC_CUSTOM_TL_WSA,

  /**
   * A digital certificate
   */
  DC_SIG,

  /**
   * A digital certificate with service type TSL/Sig/Seal
   */
  DC_SEAL,

  /**
   * A digital certificate with service type TSL/Sig/WSA
   */
  DC_WSA,

  /**
   * The quality of the certificate could not be determined
   */
  INDETERMINATE;

  /**
   * Names follow one pattern. There is a quality prefix (QC, NO_QC, AC, NO_AC, DC), then a trusted
   * list origin where present (EUMS, GOV, CUSTOM), then a SIG, SEAL or WSA suffix, so each level
   * exists in three variants. Parsing needs the exact constant name. Other strings throw
   * IllegalArgumentException, and null throws NullPointerException.
   */
  public static CertificateLevel parse(String s) {
    return valueOf(CertificateLevel.class, s);
  }

  /**
   * Returns the constant name, so parse(print(level)) gives the same level back. A null level
   * throws NullPointerException. Renaming a constant changes the printed form, and values printed
   * before the rename then fail to parse.
   */
  public static String print(CertificateLevel vm) {
    return vm.toString();
  }
}
