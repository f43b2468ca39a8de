/*
 * Converts trust service status URI strings into typed values and back. Fourteen shared constants
 * cover the known statuses: thirteen in the ETSI trusted-list status namespace, plus
 * NOT_MONITORED, whose URI lies under a different host. wrap returns the matching constant, so a
 * known status obtained from wrap is the same object as its constant, and any other string becomes
 * a fresh instance. unwrap reads the string back through the inherited getValue.
 */
package de.drariren.csl.tsl.uris;

public class ServiceStatus extends URIValue
{

  /**
   * Status constants are created once; the switch in wrap must repeat each URI exactly, otherwise
   * wrapping that URI yields a new object instead of the constant.
   */
  public static final ServiceStatus GRANTED
                        = new ServiceStatus("http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/granted");
  public static final ServiceStatus WITHDRAWN
                        = new ServiceStatus("http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/withdrawn");
  public static final ServiceStatus UNDER_SUPERVISION
                        = new ServiceStatus("http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/undersupervision");
  public static final ServiceStatus SUPERVISION_IN_CESSATION
                        = new ServiceStatus("http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/supervisionincessation");
  public static final ServiceStatus ACCREDITED
                        = new ServiceStatus("http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/accredited");
  public static final ServiceStatus SUPERVISION_CEASED
                        = new ServiceStatus("http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/supervisionceased");
  public static final ServiceStatus SUPERVISION_REVOKED
                        = new ServiceStatus("http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/supervisionrevoked");
  /**
   * The constant name spells RECOGNIZED with a z, while its URI text uses recognised with an s;
   * wrap matches the URI text, so only the s spelling maps to this constant.
   */
  public static final ServiceStatus RECOGNIZED_AT_NATIONAL_LEVEL
                        = new ServiceStatus("http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/recognisedatnationallevel");
  public static final ServiceStatus SET_BY_NATIONAL_LAW
                        = new ServiceStatus("http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/setbynationallaw");
  public static final ServiceStatus DEPRECATED_AT_NATIONAL_LEVEL
                        = new ServiceStatus("http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/deprecatedatnationallevel");
  public static final ServiceStatus DEPRECATED_BY_NATIONAL_LAW
                        = new ServiceStatus("http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/deprecatedbynationallaw");
  public static final ServiceStatus ACCREDITATION_CEASED
                        = new ServiceStatus("http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/accreditationceased");
  public static final ServiceStatus ACCREDITATION_REVOKED
                        = new ServiceStatus("http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/accreditationrevoked");
  /**
   * Not an ETSI status: this value sits outside the uri.etsi.org namespace, yet wrap recognises it
   * in the same way as the others.
   */
  public static final ServiceStatus NOT_MONITORED
                        = new ServiceStatus("https://www.drariren.de/val-uri/Svcstatus/not_monitored");

  private ServiceStatus(String val)
  {
    super(val);
  }

  /**
   * Null gives null. The case order differs from the declaration order but has no effect, since
   * each case is an exact, case-sensitive string match; for example, the full withdrawn URI
   * returns WITHDRAWN, while an uppercase variant falls to default.
   */
  public static ServiceStatus wrap(String s)
  {
    if (s == null)
    {
      return null;
    }

    switch (s)
    {
      case "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/granted":
        return GRANTED;

      case "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/recognisedatnationallevel":
        return RECOGNIZED_AT_NATIONAL_LEVEL;

      case "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/undersupervision":
        return UNDER_SUPERVISION;

      case "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/supervisionincessation":
        return SUPERVISION_IN_CESSATION;

      case "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/accredited":
        return ACCREDITED;

      case "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/setbynationallaw":
        return SET_BY_NATIONAL_LAW;

      case "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/withdrawn":
        return WITHDRAWN;

      case "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/deprecatedatnationallevel":
        return DEPRECATED_AT_NATIONAL_LEVEL;

      case "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/supervisionceased":
        return SUPERVISION_CEASED;

      case "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/supervisionrevoked":
        return SUPERVISION_REVOKED;

      case "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/deprecatedbynationallaw":
        return DEPRECATED_BY_NATIONAL_LAW;

      case "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/accreditationceased":
        return ACCREDITATION_CEASED;

      case "http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/accreditationrevoked":
        return ACCREDITATION_REVOKED;

      case "https://www.drariren.de/val-uri/Svcstatus/not_monitored":
        return NOT_MONITORED;

      // Unknown statuses are preserved as new instances rather than rejected, so code comparing
      // against the constants finds that they match none of them.
      default:
        return new ServiceStatus(s);
    }
  }

  /**
   * Throws NullPointerException when st is null, unlike wrap.
   */
  public static String unwrap(ServiceStatus st)
  {
    return st.getValue();
  }
}
