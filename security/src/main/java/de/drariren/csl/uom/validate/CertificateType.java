package de.drariren.csl.uom.validate;

/**
 * Type of a certificate as derived from QC statements, trusted list qualifiers and additional service information.
 */
public enum CertificateType
{
  /** certificate for electronic signatures */
  SIG,

  /** certificate for electronic seals */
  SEAL,

  /** certificate for website authentication */
  WSA,

  /** the type could not be determined unambiguously */
  INDETERMINATE;

  public static CertificateType parse(String value)
  {
    return valueOf(value);
  }

  public static String print(CertificateType value)
  {
    return value.name();
  }
}
