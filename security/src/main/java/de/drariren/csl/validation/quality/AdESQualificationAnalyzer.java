/*
 * Refines the base qualification result for advanced electronic signatures, using the trusted list
 * data attached to the certificate chain. checkQuality first takes the base result, which holds
 * the certificate type and a base level, then walks the end-entity certificate followed by the CA
 * certificates and stops at the first one that carries any list or service information. That
 * certificate alone decides the outcome. An invalid or expired list gives ADS with a message code.
 * A CA/PKC service on an official list gives AES or NO_AES, depending on whether it is granted,
 * while one on a Drariren or custom list gives AES; each sets a matching level. Other cases give
 * ADS.
 */
package de.drariren.csl.validation.quality;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.tsl.uris.ServiceStatus;
import de.drariren.csl.tsl.uris.ServiceType;
import de.drariren.csl.uom.validate.CertificateLevel;
import de.drariren.csl.uom.validate.CertificateQualification;
import de.drariren.csl.uom.validate.TLType;
import de.drariren.csl.uom.validate.commons.EUQualifiedCertificateType;
import de.drariren.csl.validate.svp.CertificateQualificationInformation;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.X509Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

public class AdESQualificationAnalyzer extends BaseQualificationAnalyzer
{

  /**
   * The variable set is held by the base class, which reads the signing certificate from it when
   * it builds the base result.
   */
  public AdESQualificationAnalyzer(InternalVariableSet variables)
  {
    super(variables);
  }

  @Override
  public CertificateQualificationInformation checkQuality(BaseCertificateSignature<?> eeCertificate,
                                                          ETSIQualifiedCertPath isInEUMSTrustedList,
                                                          QualifierCheck qualifierCheck,
                                                          Deque<X509Data> caCertificates)
  {
    // The base result must exist before the loop, because determineAdvancedCertificateLevel
    // switches on the certificate type that it stores.
    CertificateQualificationInformation result = super.checkQuality(eeCertificate,
                                                                    isInEUMSTrustedList,
                                                                    qualifierCheck,
                                                                    caCertificates);

    // The end-entity certificate goes first and the CA certificates follow in the deque's
    // iteration order, so the end-entity certificate's list data takes precedence.
    List<BaseCertificateSignature<?>> certChain = new ArrayList<BaseCertificateSignature<?>>();
    certChain.add(eeCertificate);

    // A null or empty deque leaves only the end-entity certificate to check.
    if (caCertificates != null && !caCertificates.isEmpty())
    {
      certChain.addAll(caCertificates);
    }
    for (BaseCertificateSignature<?> cert : certChain)
    {
      ServiceInformation serviceInformation = cert.getServiceInformation();
      ExtendedTLInformation tslInformation = cert.getTslInformation();
      // Certificates without any list data are skipped; a certificate with only service
      // information still goes on, with an empty concerns list.
      if (tslInformation == null && serviceInformation == null)
      {
        continue;
      }
      // When tslInformation is missing, this falls back to an empty list, so both contains checks
      // below are false.
      List<String> reliabilityConcerns = Optional.ofNullable(tslInformation)
                                                 .map(ExtendedTLInformation::getReliabilityConcerns)
                                                 .orElse(Collections.emptyList());
      // The invalid-signature check runs before the expiry check, so a list with both concerns
      // reports tl_invalid_signature.
      if (reliabilityConcerns.contains("tl_invalid_signature"))
      {
        result.setCertificateQualification(CertificateQualification.ADS);
        result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("tl_invalid_signature"));
        return result;
      }
      if (reliabilityConcerns.contains("tl_expired"))
      {
        result.setCertificateQualification(CertificateQualification.ADS);
        result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("tl_expired"));
        return result;
      }
      // Both flags start false, so a missing service type or status counts as not CA/PKC or not
      // granted.
      boolean isURIPKC = false;
      boolean isGranted = false;
      if (serviceInformation != null)
      {
        if (serviceInformation.getServiceTypeIdentifier() != null)
        {
          isURIPKC = serviceInformation.getServiceTypeIdentifier() == ServiceType.CA_PKC;
        }
        if (serviceInformation.getServiceStatus() != null)
        {
          isGranted = serviceInformation.getServiceStatus() == ServiceStatus.GRANTED;
        }
      }
      // tlType is null when tslInformation is absent; for a CA/PKC service this leads to ADS with
      // quality_no_tl_entry.
      final TLType tlType = tslInformation != null ? tslInformation.getTslType() : null;
      CertificateLevel advancedCertificateLevel = null;
      if (isURIPKC)
      {
        if (tlType != null)
        {
          // The null check above is needed because a switch on a null enum throws a
          // NullPointerException.
          switch (tlType) {
            case OFFICIAL:
              // Example: an official list with a granted CA/PKC service and a base type of seal
              // gives AES_EUMS_TL with AC_EUMS_TL_SEAL; the same service not granted gives
              // NO_AES_EUMS_TL with NO_AC_EUMS_TL_SEAL.
              if (isGranted)
              {
                result.setCertificateQualification(CertificateQualification.AES_EUMS_TL);
                advancedCertificateLevel = determineAdvancedCertificateLevel(result, tlType, isGranted);
                result.setCertificateLevel(advancedCertificateLevel);
              }
              else
              {
                result.setCertificateQualification(CertificateQualification.NO_AES_EUMS_TL);
                result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("quality_service_status_not_granted_aes"));
                advancedCertificateLevel = determineAdvancedCertificateLevel(result, tlType, isGranted);
                result.setCertificateLevel(advancedCertificateLevel);
              }
              break;
            case DRARIREN:
              // Drariren and custom lists ignore the service status and are treated as granted.
              result.setCertificateQualification(CertificateQualification.AES_GOV_TL);
              advancedCertificateLevel = determineAdvancedCertificateLevel(result, tlType, true);
              result.setCertificateLevel(advancedCertificateLevel);
              break;
            // Custom lists pass true just as Drariren lists do, so the service status never
            // affects them.
            case CUSTOM:
              result.setCertificateQualification(CertificateQualification.AES_CUSTOM_TL);
              advancedCertificateLevel = determineAdvancedCertificateLevel(result, tlType, true);
              result.setCertificateLevel(advancedCertificateLevel);
              break;
            // Any other list type leaves the qualification unset and keeps the base level.
            default:
              break;
          }
        }
        else
        {
          result.setCertificateQualification(CertificateQualification.ADS);
          result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("quality_no_tl_entry"));
        }
      }
      else
      {
        // A service that is not CA/PKC gives ADS with no message code.
        result.setCertificateQualification(CertificateQualification.ADS);
      }
      // The loop returns after the first certificate with list data, whatever its outcome, so
      // later CA certificates are never examined.
      return result;
    }
    // Reached only when no certificate in the chain carries list or service information.
    result.setCertificateQualification(CertificateQualification.ADS);
    return result;
  }

  /**
   * isAdvanced only matters for official lists; Drariren and custom lists always map to an AC
   * level, and any other list type falls back to the base level.
   */
  private CertificateLevel determineAdvancedCertificateLevel(CertificateQualificationInformation result,
                                                             TLType tlType,
                                                             boolean isAdvanced)
  {
    EUQualifiedCertificateType certificateType = result.getCertificateType();
    switch (tlType) {
      case OFFICIAL:
        // Each branch of this inner switch returns, so control never falls through into the
        // DRARIREN case.
        switch (certificateType)
        {
          case CERTIFICATE_FOR_ELECTRONIC_SEALS:
            if (isAdvanced)
            {
              return CertificateLevel.AC_EUMS_TL_SEAL;
            }
            else
            {
              return CertificateLevel.NO_AC_EUMS_TL_SEAL;
            }
          case CERTIFICATE_FOR_WEBSITE_AUTHENTICATION:
            if (isAdvanced)
            {
              return CertificateLevel.AC_EUMS_TL_WSA;
            }
            else
            {
              return CertificateLevel.NO_AC_EUMS_TL_WSA;
            }
          case CERTIFICATE_FOR_ELECTRONIC_SIGNATURES:
          default:
            if (isAdvanced)
            {
              return CertificateLevel.AC_EUMS_TL_SIG;
            }
            else
            {
              return CertificateLevel.NO_AC_EUMS_TL_SIG;
            }
        }
      case DRARIREN:
        switch (certificateType)
        {
          case CERTIFICATE_FOR_ELECTRONIC_SEALS:
            return CertificateLevel.AC_GOV_TL_SEAL;
          case CERTIFICATE_FOR_WEBSITE_AUTHENTICATION:
            return CertificateLevel.AC_GOV_TL_WSA;
          case CERTIFICATE_FOR_ELECTRONIC_SIGNATURES:
          default:
            return CertificateLevel.AC_GOV_TL_SIG;
        }
      case CUSTOM:
        switch (certificateType)
        {
          case CERTIFICATE_FOR_ELECTRONIC_SEALS:
            return CertificateLevel.AC_CUSTOM_TL_SEAL;
          case CERTIFICATE_FOR_WEBSITE_AUTHENTICATION:
            return CertificateLevel.AC_CUSTOM_TL_WSA;
          case CERTIFICATE_FOR_ELECTRONIC_SIGNATURES:
          default:
            return CertificateLevel.AC_CUSTOM_TL_SIG;
        }
      default:
        return this.determineBaseCertificateLevel(result);
    }
  }

}
