/*
 * Holds fixed identifiers for qualified-certificate checks: a start Date built once at class load,
 * dotted identifier strings, and URI strings grouped into nested classes by the kind of value they
 * stand for. All fields are public static finals with no behaviour beyond the Date's
 * initialization.
 */
package de.drariren.csl.validation.quality.cert.model.constant;

import java.util.Calendar;
import java.util.Date;

public class Constants
{

  /**
   * Computed in the static block below, so its instant depends on the JVM's default time zone at
   * class load.
   */
  public static final Date EIDAS_START;

  static
  {
    Calendar c = Calendar.getInstance();
    // clear resets every field, including hour, minute, second and millisecond, which the
    // three-argument set does not touch; without it the constant would carry the time of day of
    // class loading.
    c.clear();
    // 1 July 2016, months are zero-based
    c.set(2016, 6, 1);
    // Date is mutable and the same instance is handed to every reader, so callers must treat it as
    // read-only.
    EIDAS_START = c.getTime();
  }

  /**
   * Dotted-decimal identifiers held as Strings, not parsed objects, so any comparison against them
   * is by exact text.
   */
  public static class QcStatements
  {
    public static final String QcCompliance = "0.4.0.1862.1.1";

    public static final String RetentionPeriod = "0.4.0.1862.1.3";

    public static final String QcSSCD = "0.4.0.1862.1.4";

    public static final String QcPDS = "0.4.0.1862.1.5";

    public static final String QcTypeESign = "0.4.0.1862.1.6.1";

    public static final String QcTypeESeal = "0.4.0.1862.1.6.2";

    public static final String QcTypeWeb = "0.4.0.1862.1.6.3";
  }

  /**
   * All values share one URI prefix and differ only in the final path segment.
   */
  public static class Qualifier
  {
    public static final String QCWithSSCD = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithSSCD";

    public static final String QCNoSSCD = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoSSCD";

    public static final String QCSSCDStatusAsInCert = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCSSCDStatusAsInCert";

    public static final String QCWithQSCD = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithQSCD";

    public static final String QCNoQSCD = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoQSCD";

    public static final String QCQSCDStatusAsInCert = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDStatusAsInCert";

    public static final String QCQSCDManagedOnBehalf = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDManagedOnBehalf";

    public static final String QCForESig = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForESig";

    public static final String QCForESeal = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForESeal";

    public static final String QCForWSA = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForWSA";

    public static final String QCStatement = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCStatement";

    public static final String QCForLegalPerson = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForLegalPerson";

    public static final String NotQualified = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/NotQualified";
  }

  /**
   * These URIs use the same prefix as the Qualifier values, so only the final segment tells the
   * two groups apart.
   */
  public static class AdditionalServiceInformation
  {
    public static final String RootCA_QC = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/RootCA-QC";

    public static final String ForeSignatures = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForeSignatures";

    public static final String ForeSeals = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForeSeals";

    public static final String ForWebSiteAuthentication = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForWebSiteAuthentication";
  }

  /**
   * These sit under a different prefix from the other URI groups, and some extend others by a path
   * segment, e.g. OCSP_QC is OCSP plus one segment, so a prefix match on OCSP would also hit
   * OCSP_QC.
   */
  public static class ServiceTypeIdentifier
  {
    public static final String NATIONAL_ROOT_CA_QC = "http://uri.etsi.org/TrstSvc/Svctype/NationalRootCA-QC";

    public static final String CA_QC = "http://uri.etsi.org/TrstSvc/Svctype/CA/QC";

    public static final String CA_PKC = "http://uri.etsi.org/TrstSvc/Svctype/CA/PKC";

    public static final String OCSP = "http://uri.etsi.org/TrstSvc/Svctype/Certstatus/OCSP";

    public static final String OCSP_QC = "http://uri.etsi.org/TrstSvc/Svctype/Certstatus/OCSP/QC";

    public static final String QTST = "http://uri.etsi.org/TrstSvc/Svctype/TSA/QTST";
  }

  /**
   * The two identifiers differ only in their last arc, 1 versus 2.
   */
  public static class CertPolicy
  {
    public static final String QCPPLUS = "0.4.0.1456.1.1";

    public static final String QCP = "0.4.0.1456.1.2";
  }

}
