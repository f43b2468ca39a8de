/*
 * Converts trust service type URI strings into typed values and back. wrap returns one of eleven
 * shared constants for a known type and a new instance for anything else, and unwrap reads the
 * text back through the inherited getValue.
 */
package de.drariren.csl.tsl.uris;

public class ServiceType extends URIValue
{

  /**
   * Several URIs extend another by one path segment, such as the plain TSA type and its QTST
   * child; they are separate constants, and this class never treats them as parent and child.
   */
  public static final ServiceType CA_QC
                        = new ServiceType("http://uri.etsi.org/TrstSvc/Svctype/CA/QC");
  public static final ServiceType OCSP_QC
                        = new ServiceType("http://uri.etsi.org/TrstSvc/Svctype/Certstatus/OCSP/QC");
  public static final ServiceType CRL_QC
                        = new ServiceType("http://uri.etsi.org/TrstSvc/Svctype/Certstatus/CRL/QC");
  public static final ServiceType QTST
                        = new ServiceType("http://uri.etsi.org/TrstSvc/Svctype/TSA/QTST");
  public static final ServiceType CA_PKC
                        = new ServiceType("http://uri.etsi.org/TrstSvc/Svctype/CA/PKC");
  public static final ServiceType OCSP
                        = new ServiceType("http://uri.etsi.org/TrstSvc/Svctype/Certstatus/OCSP");
  public static final ServiceType CRL
                        = new ServiceType("http://uri.etsi.org/TrstSvc/Svctype/Certstatus/CRL");
  public static final ServiceType TSA
                        = new ServiceType("http://uri.etsi.org/TrstSvc/Svctype/TSA");
  public static final ServiceType TSS_QC
                        = new ServiceType("http://uri.etsi.org/TrstSvc/Svctype/TSA/TSS-QC");
  public static final ServiceType TSS_AdESQCandQES
                        = new ServiceType("http://uri.etsi.org/TrstSvc/Svctype/TSA/TSS-AdESQCandQES");
  public static final ServiceType NATIONAL_ROOT_CA_QC
                        = new ServiceType("http://uri.etsi.org/TrstSvc/Svctype/NationalRootCA-QC");

  private ServiceType(String val)
  {
    super(val);
  }

  /**
   * Null gives null. Matching is exact, not by prefix: the CRL URI with a trailing /QC returns
   * CRL_QC, without it returns CRL, and any other suffix falls to default.
   */
  public static ServiceType wrap(String s)
  {
    if (s == null)
    {
      return null;
    }

    switch (s)
    {
      case "http://uri.etsi.org/TrstSvc/Svctype/CA/QC":
        return CA_QC;

      case "http://uri.etsi.org/TrstSvc/Svctype/CA/PKC":
        return CA_PKC;

      case "http://uri.etsi.org/TrstSvc/Svctype/NationalRootCA-QC":
        return NATIONAL_ROOT_CA_QC;

      case "http://uri.etsi.org/TrstSvc/Svctype/Certstatus/CRL":
        return CRL;

      case "http://uri.etsi.org/TrstSvc/Svctype/Certstatus/CRL/QC":
        return CRL_QC;

      case "http://uri.etsi.org/TrstSvc/Svctype/Certstatus/OCSP":
        return OCSP;

      case "http://uri.etsi.org/TrstSvc/Svctype/Certstatus/OCSP/QC":
        return OCSP_QC;

      case "http://uri.etsi.org/TrstSvc/Svctype/TSA/QTST":
        return QTST;

      case "http://uri.etsi.org/TrstSvc/Svctype/TSA":
        return TSA;

      case "http://uri.etsi.org/TrstSvc/Svctype/TSA/TSS-AdESQCandQES":
        return TSS_AdESQCandQES;

      case "http://uri.etsi.org/TrstSvc/Svctype/TSA/TSS-QC":
        return TSS_QC;

      // Unknown types are wrapped in a new object on each call instead of failing.
      default:
        return new ServiceType(s);
    }
  }

  /**
   * Throws NullPointerException when st is null, unlike wrap.
   */
  public static String unwrap(ServiceType st)
  {
    return st.getValue();
  }

}
