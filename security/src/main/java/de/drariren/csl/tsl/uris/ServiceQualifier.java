/*
 * Converts service qualifier URI strings from trusted list extensions into typed values and back.
 * Thirteen public constants cover the known qualifiers, and wrap hands out those shared instances,
 * so a value wrapped from a known URI is the same object as its constant. Any other string is
 * wrapped in a new instance instead of being rejected. unwrap reads the text back through the
 * inherited getValue.
 */
package de.drariren.csl.tsl.uris;

public class ServiceQualifier extends URIValue
{

  /**
   * Constants are built once at class load and wrap returns these same objects, so each case
   * string in the switch must match its constant's constructor argument exactly, or wrapping that
   * URI yields a separate object.
   */
  public static final ServiceQualifier NOT_QUALIFIED
                        = new ServiceQualifier("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/NotQualified");
  public static final ServiceQualifier QC_STATEMENT
                        = new ServiceQualifier("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCStatement");
  public static final ServiceQualifier QC_FOR_LEGAL_PERSON
                        = new ServiceQualifier("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForLegalPerson");
  public static final ServiceQualifier QC_FOR_E_SIG
                        = new ServiceQualifier("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForESig");
  public static final ServiceQualifier QC_FOR_E_SEAL
                        = new ServiceQualifier("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForESeal");
  public static final ServiceQualifier QC_FOR_WSA
                        = new ServiceQualifier("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForWSA");
  /**
   * The SSCD and QSCD families each have a with, without and status-as-in-certificate variant;
   * they are distinct URIs, and wrap never maps one family onto the other.
   */
  public static final ServiceQualifier QC_WITH_SSCD
                        = new ServiceQualifier("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithSSCD");
  public static final ServiceQualifier QC_NO_SSCD
                        = new ServiceQualifier("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoSSCD");
  public static final ServiceQualifier QC_SSCD_STATUS_AS_IN_CERT
                        = new ServiceQualifier("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCSSCDStatusAsInCert");
  public static final ServiceQualifier QC_WITH_QSCD
                        = new ServiceQualifier("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithQSCD");
  public static final ServiceQualifier QC_NO_QSCD
                        = new ServiceQualifier("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoQSCD");
  public static final ServiceQualifier QC_QSCD_STATUS_AS_IN_CERT
                        = new ServiceQualifier("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDStatusAsInCert");
  public static final ServiceQualifier QC_QSCD_MANAGED_ON_BEHALF
                        = new ServiceQualifier("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDManagedOnBehalf");

  /**
   * Private, so instances come only from the constants or from the fallback branch of wrap.
   */
  private ServiceQualifier(String val)
  {
    super(val);
  }

  /**
   * Null in gives null out. Matching is exact and case-sensitive: for example, the full QCForESig
   * URI returns QC_FOR_E_SIG, while the same string with a trailing slash or different letter case
   * falls to default and becomes a new, distinct object.
   */
  public static ServiceQualifier wrap(String s)
  {
    if (s == null)
    {
      return null;
    }

    switch (s)
    {
      case "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/NotQualified":
        return NOT_QUALIFIED;

      case "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCStatement":
        return QC_STATEMENT;

      case "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForLegalPerson":
        return QC_FOR_LEGAL_PERSON;

      case "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForESig":
        return QC_FOR_E_SIG;

      case "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForESeal":
        return QC_FOR_E_SEAL;

      case "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForWSA":
        return QC_FOR_WSA;

      case "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoSSCD":
        return QC_NO_SSCD;

      case "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithSSCD":
        return QC_WITH_SSCD;

      case "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCSSCDStatusAsInCert":
        return QC_SSCD_STATUS_AS_IN_CERT;

      case "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoQSCD":
        return QC_NO_QSCD;

      case "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithQSCD":
        return QC_WITH_QSCD;

      case "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDStatusAsInCert":
        return QC_QSCD_STATUS_AS_IN_CERT;

      case "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDManagedOnBehalf":
        return QC_QSCD_MANAGED_ON_BEHALF;

      // Unrecognised qualifiers are kept rather than rejected, and each call here allocates a new
      // instance.
      default:
        return new ServiceQualifier(s);
    }
  }

  /**
   * Throws NullPointerException when sq is null, unlike wrap.
   */
  public static String unwrap(ServiceQualifier sq)
  {
    return sq.getValue();
  }
}
