/*
 * Works out the quality level of a timestamp certificate, records it on the certificate's X509Data
 * and attaches a matching message code. determineQualityIfApplicable takes the certificate's own
 * service information, or its issuer's if it has none, together with the certificate's
 * trusted-list information. It hands off to determineQuality only for the four timestamp service
 * types. determineQuality picks a TimestampQuality from the list type, service type and service
 * status, and for official German lists also from the status set of the German check. The only
 * shared state is the static map, which is filled once and then only read.
 */
package de.drariren.csl.validation.tsp;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.tsl.uris.ServiceStatus;
import de.drariren.csl.tsl.uris.ServiceType;
import de.drariren.csl.uom.validate.TLInfo;
import de.drariren.csl.uom.validate.TLType;
import de.drariren.csl.uom.validate.TimestampQuality;
import de.drariren.csl.validation.x509.X509Data;

import java.util.EnumMap;

import org.apache.commons.lang3.tuple.Pair;

/**
 * This class determines the quality level of a given timestamp.
 */

public class TimestampQualityDeterminator
{

  /**
   * Compared with equalsIgnoreCase, so a list country code of "de" also matches and a null country
   * code never does.
   */
  private static final String TL_DE_COUNTRY_CODE = "DE";

  /**
   * Several qualities share one key, e.g. TSA_CUSTOM_TL, TSA_TSS_AdES_QC_AND_QES_CUSTOM_TL and
   * TSA_TSS_QC_CUSTOM_TL all give the CUSTOM_TL check code. Every quality the process and check
   * methods can return has an entry here, so the lookups in determineQuality always find a key.
   */
  private static final EnumMap<TimestampQuality, String> QUALIFICATION_CODE_MAPPER = new EnumMap<>(TimestampQuality.class);

  static
  {
    QUALIFICATION_CODE_MAPPER.put(TimestampQuality.DTST, "quality_check_NO_SDI_all_TL");
    QUALIFICATION_CODE_MAPPER.put(TimestampQuality.NO_QTST_EUMS_TL, "quality_service_status_not_granted_qtst");
    QUALIFICATION_CODE_MAPPER.put(TimestampQuality.NO_TSA_EUMS_TL,
                                  "quality_service_status_not_granted_TSA_TSS_QC_TSS_AdES_QC_AND_QES_EUMS_TL");
    QUALIFICATION_CODE_MAPPER.put(TimestampQuality.NO_TSA_TSS_AdES_QC_AND_QES_EUMS_TL,
                                  "quality_service_status_not_granted_TSA_TSS_QC_TSS_AdES_QC_AND_QES_EUMS_TL");
    QUALIFICATION_CODE_MAPPER.put(TimestampQuality.NO_TSA_TSS_QC_EUMS_TL,
                                  "quality_service_status_not_granted_TSA_TSS_QC_TSS_AdES_QC_AND_QES_EUMS_TL");
    QUALIFICATION_CODE_MAPPER.put(TimestampQuality.QTST_EUMS_TL, "quality_check_QTST_EUMS_TL");
    QUALIFICATION_CODE_MAPPER.put(TimestampQuality.TSA_CUSTOM_TL,
                                  "quality_check_TSA_TSS_QC_TSS_AdES_QC_AND_QES_CUSTOM_TL");
    QUALIFICATION_CODE_MAPPER.put(TimestampQuality.TSA_EUMS_TL, "quality_check_TSA_TSS_QC_TSS_AdES_QC_AND_QES_EUMS_TL");
    QUALIFICATION_CODE_MAPPER.put(TimestampQuality.TSA_GOV_TL, "quality_check_TSA_TSS_QC_TSS_AdES_QC_AND_QES_GOV_TL");
    QUALIFICATION_CODE_MAPPER.put(TimestampQuality.TSA_TSS_AdES_QC_AND_QES_CUSTOM_TL,
                                  "quality_check_TSA_TSS_QC_TSS_AdES_QC_AND_QES_CUSTOM_TL");
    QUALIFICATION_CODE_MAPPER.put(TimestampQuality.TSA_TSS_AdES_QC_AND_QES_EUMS_TL,
                                  "quality_check_TSA_TSS_QC_TSS_AdES_QC_AND_QES_EUMS_TL");
    QUALIFICATION_CODE_MAPPER.put(TimestampQuality.TSA_TSS_AdES_QC_AND_QES_GOV_TL,
                                  "quality_check_TSA_TSS_QC_TSS_AdES_QC_AND_QES_GOV_TL");
    QUALIFICATION_CODE_MAPPER.put(TimestampQuality.TSA_TSS_QC_CUSTOM_TL,
                                  "quality_check_TSA_TSS_QC_TSS_AdES_QC_AND_QES_CUSTOM_TL");
    QUALIFICATION_CODE_MAPPER.put(TimestampQuality.TSA_TSS_QC_EUMS_TL,
                                  "quality_check_TSA_TSS_QC_TSS_AdES_QC_AND_QES_EUMS_TL");
    QUALIFICATION_CODE_MAPPER.put(TimestampQuality.TSA_TSS_QC_GOV_TL,
                                  "quality_check_TSA_TSS_QC_TSS_AdES_QC_AND_QES_GOV_TL");
    QUALIFICATION_CODE_MAPPER.put(TimestampQuality.NO_QTST_SIGG_EUMS_TL,
                                  "quality_service_status_not_granted_qtst_sigg");
    QUALIFICATION_CODE_MAPPER.put(TimestampQuality.QTST_SIGG_EUMS_TL, "quality_check_QTST_SIGG_EUMS_TL");
  }

  /**
   * Can be called directly with any service type. cert must be non-null because both setters at
   * the end dereference it. A missing TLInfo only leaves the country code null, which makes the
   * German check return null.
   */
  public void determineQuality(X509Data cert,
                               ServiceType serviceTypeIdentifier,
                               ServiceStatus serviceStatus,
                               ExtendedTLInformation extTlInfo)
  {
    TLType tlType = null;
    TLInfo tlInfo = null;
    String tlCountryCode = null;

    if ( extTlInfo != null )
    {
      tlType = extTlInfo.getTslType();
      tlInfo = extTlInfo.getTslInfo();
      if ( tlInfo != null )
      {
        tlCountryCode = tlInfo.getCountryCode();
      }
    }

    TimestampQuality qualityToSet;
    String qualificationCode;

    // With no list information, or no list type, there is nothing to grade against, so the lowest
    // quality DTST is used.
    if ( extTlInfo == null || tlType == null)
    {
      qualityToSet = TimestampQuality.DTST; // no TL information available
      qualificationCode = QUALIFICATION_CODE_MAPPER.get(qualityToSet);
    }
    else
    {
      // The default branch catches any list type other than the three handled, giving DTST.
      switch (tlType)
      {
        case OFFICIAL:
          // Example: an OFFICIAL list with country "DE", service type QTST and status ACCREDITED
          // goes through the German check to QTST_SIGG_EUMS_TL, whose code is
          // "quality_check_QTST_SIGG_EUMS_TL".
          qualityToSet = processOfficialService(serviceTypeIdentifier, serviceStatus, tlCountryCode);
          break;
        case DRARIREN:
          // A QTST service on this list type, or on a CUSTOM list, falls through to DTST, because
          // those methods only know TSA, TSS_AdESQCandQES and TSS_QC.
          qualityToSet = processDrarirenService(serviceTypeIdentifier);
          break;
        case CUSTOM:
          qualityToSet = processCustomService(serviceTypeIdentifier);
          break;
        default:
          qualityToSet = TimestampQuality.DTST;
          break;
      }

      qualificationCode = QUALIFICATION_CODE_MAPPER.get(qualityToSet);
    }

    // Both values are written on every call, so any earlier quality on the certificate is
    // overwritten.
    cert.setTimestampQuality(qualityToSet);
    cert.setTimestampQualificationMsgCode(SVPFactory.createMessageCode(qualificationCode));

  }

  /**
   * Custom and Drariren lists ignore the service status. Their result depends only on the
   * service type, and any other type gives DTST.
   */
  private TimestampQuality processCustomService(ServiceType serviceTypeIdentifier)
  {
    TimestampQuality timestampQualityToSet;
    if (serviceTypeIdentifier == ServiceType.TSA)
    {
      timestampQualityToSet = TimestampQuality.TSA_CUSTOM_TL;
    }
    else if (serviceTypeIdentifier == ServiceType.TSS_AdESQCandQES)
    {
      timestampQualityToSet = TimestampQuality.TSA_TSS_AdES_QC_AND_QES_CUSTOM_TL;
    }
    else if (serviceTypeIdentifier == ServiceType.TSS_QC)
    {
      timestampQualityToSet = TimestampQuality.TSA_TSS_QC_CUSTOM_TL;
    }
    else
    {
      timestampQualityToSet = TimestampQuality.DTST;
    }
    return timestampQualityToSet;
  }

  /**
   * Same branch pattern as processCustomService, but yields the GOV_TL variants.
   */
  private TimestampQuality processDrarirenService(ServiceType serviceTypeIdentifier)
  {
    TimestampQuality timestampQualityToSet;
    if (serviceTypeIdentifier == ServiceType.TSA)
    {
      timestampQualityToSet = TimestampQuality.TSA_GOV_TL;
    }
    else if (serviceTypeIdentifier == ServiceType.TSS_AdESQCandQES)
    {
      timestampQualityToSet = TimestampQuality.TSA_TSS_AdES_QC_AND_QES_GOV_TL;
    }
    else if (serviceTypeIdentifier == ServiceType.TSS_QC)
    {
      timestampQualityToSet = TimestampQuality.TSA_TSS_QC_GOV_TL;
    }

    else
    {
      timestampQualityToSet = TimestampQuality.DTST;
    }
    return timestampQualityToSet;
  }

  /**
   * QTST counts as positive only with status GRANTED. The TSA and TSS types count as positive only
   * with RECOGNIZED_AT_NATIONAL_LEVEL. Any other status gives the matching NO_ variant, and other
   * service types give DTST.
   */
  private TimestampQuality processOfficialService(ServiceType serviceTypeIdentifier,
                                                  ServiceStatus serviceStatus,
                                                  String tlCountryCode)
  {
    TimestampQuality timestampQualityToSet = null;
    if (serviceTypeIdentifier == ServiceType.QTST)
    {
      if (serviceStatus == ServiceStatus.GRANTED)
      {
        timestampQualityToSet = TimestampQuality.QTST_EUMS_TL;
      }
      else
      {
        // A QTST that is not GRANTED on a German official list is graded by the German status set.
        // The null returned for other countries is what triggers the NO_QTST_EUMS_TL fallback
        // below.
        timestampQualityToSet = checkGermanSignatureLawTimestamp(serviceStatus, tlCountryCode);

        if (timestampQualityToSet == null)
        {
          timestampQualityToSet = TimestampQuality.NO_QTST_EUMS_TL;
        }
      }
    }
    else if (serviceTypeIdentifier == ServiceType.TSA)
    {
      if (serviceStatus == ServiceStatus.RECOGNIZED_AT_NATIONAL_LEVEL)
      {
        timestampQualityToSet = TimestampQuality.TSA_EUMS_TL;
      }
      else
      {
        timestampQualityToSet = TimestampQuality.NO_TSA_EUMS_TL;
      }
    }
    else if (serviceTypeIdentifier == ServiceType.TSS_AdESQCandQES)
    {
      if (serviceStatus == ServiceStatus.RECOGNIZED_AT_NATIONAL_LEVEL)
      {
        timestampQualityToSet = TimestampQuality.TSA_TSS_AdES_QC_AND_QES_EUMS_TL;
      }
      else
      {
        timestampQualityToSet = TimestampQuality.NO_TSA_TSS_AdES_QC_AND_QES_EUMS_TL;
      }
    }
    else if (serviceTypeIdentifier == ServiceType.TSS_QC)
    {
      if (serviceStatus == ServiceStatus.RECOGNIZED_AT_NATIONAL_LEVEL)
      {
        timestampQualityToSet = TimestampQuality.TSA_TSS_QC_EUMS_TL;
      }
      else
      {
        timestampQualityToSet = TimestampQuality.NO_TSA_TSS_QC_EUMS_TL;
      }
    }

    else
    {
      timestampQualityToSet = TimestampQuality.DTST;
    }
    return timestampQualityToSet;
  }

  /**
   * Returns null for any country other than DE, including a null code. For DE it always returns
   * one of the two SIGG values: ACCREDITED, UNDER_SUPERVISION or SUPERVISION_IN_CESSATION give the
   * positive one, and any other status, including null, gives the negative one.
   */
  private TimestampQuality checkGermanSignatureLawTimestamp(ServiceStatus service_state, String tlCountryCode)
  {
    TimestampQuality qualityToSet = null;
    if (TL_DE_COUNTRY_CODE.equalsIgnoreCase(tlCountryCode))
    {
      if (service_state == ServiceStatus.ACCREDITED || service_state == ServiceStatus.UNDER_SUPERVISION
          || service_state == ServiceStatus.SUPERVISION_IN_CESSATION)
      {
        qualityToSet = TimestampQuality.QTST_SIGG_EUMS_TL;
      }
      else
      {
        qualityToSet = TimestampQuality.NO_QTST_SIGG_EUMS_TL;
      }
    }
    return qualityToSet;
  }

  /**
   * Returns without touching cert when there is no service information, when its type or status is
   * null, or when the type is not a timestamp service type. Trusted-list information may still be
   * null here, in which case determineQuality yields DTST.
   */
  public void determineQualityIfApplicable(X509Data cert)
  {
    Pair<ServiceInformation, ExtendedTLInformation> serviceInfoPair = getServiceInfo(cert);

    ServiceInformation serviceInfo = serviceInfoPair.getLeft();

    if (serviceInfo == null)
    {
      return;
    }
    ServiceType serviceTypeIdentifier = serviceInfo.getServiceTypeIdentifier();
    ServiceStatus serviceStatus = serviceInfo.getServiceStatus();
    if (serviceTypeIdentifier == null || serviceStatus == null)
    {
      return;
    }
    if (serviceTypeIdentifier == ServiceType.QTST || serviceTypeIdentifier == ServiceType.TSA
        || serviceTypeIdentifier == ServiceType.TSS_AdESQCandQES || serviceTypeIdentifier == ServiceType.TSS_QC)
    {
      determineQuality(cert, serviceTypeIdentifier, serviceStatus, serviceInfoPair.getRight());
    }
  }

  /**
   * The trusted-list information always comes from the certificate itself, even when the service
   * information falls back to the issuer's. The returned pair is never null, but its left side is
   * null when neither source has service information.
   */
  private Pair<ServiceInformation, ExtendedTLInformation> getServiceInfo(X509Data cert)
  {
    ServiceInformation serviceInformation = cert.getServiceInformation();
    ExtendedTLInformation extTlInfo = cert.getTslInformation();
    if (serviceInformation == null)
    {
      serviceInformation = cert.getIssuerServiceInformation();
    }
    return Pair.of(serviceInformation, extTlInfo);
  }

}
