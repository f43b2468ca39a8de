/*
 * Builds the starting certificate qualification result that subclasses refine. initResult copies
 * the additional service information and the service qualifiers into the result, derives the
 * certificate's effective EU qualified type from a fixed matrix, and sets a base level from that
 * type. The type combines the signing certificate's own statement with the trusted list data: a
 * service qualifier overrides it, and additional service information overrides it only when it is
 * unambiguous. checkQuality here only builds this result from the best certificate of the
 * qualified path.
 */
package de.drariren.csl.validation.quality;

import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.tsl.uris.AdditionalServiceInformation;
import de.drariren.csl.tsl.uris.ServiceQualifier;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.CertificateLevel;
import de.drariren.csl.uom.validate.commons.EUQualifiedCertificateType;
import de.drariren.csl.validate.svp.CertificateQualificationInformation;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.X509Data;

import java.util.Deque;
import java.util.List;

public class BaseQualificationAnalyzer
{

  /**
   * Values are 1 SIG, 2 SEAL and 3 WSA. For example, row 0 with column 0 gives SIG, row 0 with
   * column 2 gives SEAL, and row 2 gives SEAL for every column. Each entry is between 1 and 3, so
   * every lookup maps to a type.
   */
  private static final int[][] CERTIFICATE_TYPE_DETERMINATION_MATRIX = {
                                                                         /*            NONE SIG SEAL WSA */
                                                                         /*DEFAULT  */ { 1, 1, 2, 3 },
                                                                         /*QC SIG   */ { 1, 1, 1, 1 },
                                                                         /*QC SEAL  */ { 2, 2, 2, 2 },
                                                                         /*QC WSA   */ { 3, 3, 3, 3 },
                                                                         /*ASI SIG  */ { 1, 1, 1, 1 },
                                                                         /*ASI SEAL */ { 2, 2, 2, 2 },
                                                                         /*ASI WSA  */ { 3, 3, 3, 3 }
  };

  /**
   * sigCert from this set decides the certificate's own type, not the certificate passed to
   * initResult.
   */
  protected InternalVariableSet variables;

  public BaseQualificationAnalyzer(InternalVariableSet variables)
  {
    this.variables = variables;
  }

  /**
   * The service information and additional info come from the given certificate, the qualifiers
   * come from qualifierCheck, and the type comes from variables.sigCert.
   */
  protected CertificateQualificationInformation initResult(BaseCertificateSignature<?> service,
                                                           QualifierCheck qualifierCheck)
  {
    CertificateQualificationInformation result = new CertificateQualificationInformation();
    ServiceInformation serviceInformation = service.getServiceInformation();
    List<AdditionalServiceInformation> additionalServiceInformationURIs = null;
    if (serviceInformation != null)
    {
      additionalServiceInformationURIs = serviceInformation.getAddtionalServiceInformationURIs();
      if (additionalServiceInformationURIs != null)
      {
        List<String> additionalServiceInformation = result.getAdditionalServiceInformation();
        for (AdditionalServiceInformation additionalInfo : additionalServiceInformationURIs)
        {
          additionalServiceInformation.add(additionalInfo.getValue());
        }
      }
    }
    // The qualifier list may be null; it is still passed on to determineCertificateType, which
    // skips the qualifier step in that case.
    List<ServiceQualifier> qualifier = qualifierCheck.getQualifier();
    if (qualifier != null)
    {
      for (ServiceQualifier sq : qualifier)
      {
        result.getTlQualifier().add(sq.getValue());
      }
    }
    // additionalServiceInformationURIs stays null when there is no service information, so only
    // the qualifiers or the certificate itself can decide the type.
    EUQualifiedCertificateType realCertificateType = this.determineCertificateType(variables.sigCert,
                                                                                   qualifier,
                                                                                   additionalServiceInformationURIs);
    result.setCertificateType(realCertificateType);
    CertificateLevel baseCertificateLevel = this.determineBaseCertificateLevel(result);
    result.setCertificateLevel(baseCertificateLevel);
    return result;
  }

  /**
  * Determines the certificate type from the matrix.
  * 
  * The column is chosen by the certificate's own EU qualified certificate type
  * (0 none, 1 SIG, 2 SEAL, 3 WSA).
  * 
  * The row is chosen by the trusted list information:
  * 
  *  0     -> default, the certificate's own type decides (none counts as SIG)
  *  1..3  -> service qualifier QC_FOR_E_SIG, QC_FOR_E_SEAL, QC_FOR_WSA
  *  4..6  -> additional service information E_SIG, E_SEAL, WSA
  * 
  * If the additional service information is ambiguous, the row equals the column.
  *
  * @param cert
  * @param serviceQualifier
  * @param additionalServiceInformation
  */

  private EUQualifiedCertificateType determineCertificateType(X509CertificateBaseFacade<?> cert,
                                                              List<ServiceQualifier> serviceQualifier,
                                                              List<AdditionalServiceInformation> additionalServiceInformation)
  {
    // A null type, or any other value, leaves column 0.
    EUQualifiedCertificateType euQualifiedCertificateType = cert.getEUQualifiedCertificateType();
    int colIndex = 0;
    if (euQualifiedCertificateType != null)
    {
      switch (euQualifiedCertificateType) {
        case CERTIFICATE_FOR_ELECTRONIC_SIGNATURES:
          colIndex = 1;
          break;
        case CERTIFICATE_FOR_ELECTRONIC_SEALS:
          colIndex = 2;
          break;
        case CERTIFICATE_FOR_WEBSITE_AUTHENTICATION:
          colIndex = 3;
          break;
        default:
          break;
      }
    }

    int rowIndex = 0;
    rowIndex = getTypeIndex(serviceQualifier, additionalServiceInformation);

    // Example: a seal certificate (column 2) whose list names both E_SIG and WSA gets row 2, so
    // matrix[2][2] gives SEAL.
    if (rowIndex < 0)
    {
      rowIndex = colIndex;
    }
    int type = BaseQualificationAnalyzer.CERTIFICATE_TYPE_DETERMINATION_MATRIX[rowIndex][colIndex];
    switch (type) {
      case 1:
        return EUQualifiedCertificateType.CERTIFICATE_FOR_ELECTRONIC_SIGNATURES;
      case 2:
        return EUQualifiedCertificateType.CERTIFICATE_FOR_ELECTRONIC_SEALS;
      case 3:
        return EUQualifiedCertificateType.CERTIFICATE_FOR_WEBSITE_AUTHENTICATION;
      default:
        throw new RuntimeException("Undefined certificate type");
    }
  }

  /**
   * Qualifiers are checked first, and the first recognised one in list order returns at once, so
   * the additional info is then ignored. Otherwise exactly one recognised additional entry sets
   * row 4 to 6, none leaves 0, and more than one gives -1. Duplicates also count: [E_SIG, E_SIG]
   * gives -1.
   */
  private int getTypeIndex(List<ServiceQualifier> serviceQualifier,
                           List<AdditionalServiceInformation> additionalServiceInformation)
  {
    int rowIndex = 0;
    if (serviceQualifier != null)
    {
      for (ServiceQualifier qualifier : serviceQualifier)
      {
        if (qualifier == ServiceQualifier.QC_FOR_E_SEAL)
        {
          return 2;
        }
        if (qualifier == ServiceQualifier.QC_FOR_E_SIG)
        {
          return 1;
        }
        if (qualifier == ServiceQualifier.QC_FOR_WSA)
        {
          return 3;
        }
      }
    }
    if (additionalServiceInformation != null)
    {
      int changeCtr = 0;
      for (AdditionalServiceInformation additionalInfo : additionalServiceInformation)
      {
        if (additionalInfo == AdditionalServiceInformation.E_SIG)
        {
          rowIndex = 4;
          changeCtr++;
          continue;
        }
        if (additionalInfo == AdditionalServiceInformation.E_SEAL)
        {
          rowIndex = 5;
          changeCtr++;
          continue;
        }
        if (additionalInfo == AdditionalServiceInformation.WSA)
        {
          rowIndex = 6;
          changeCtr++;
          continue;
        }
      }
      if (changeCtr > 1)
      {
        rowIndex = -1;
      }
    }
    return rowIndex;
  }

  /**
   * Also serves as the fallback for list types that the AdES subclass does not handle. SEAL maps
   * to DC_SEAL, WSA to DC_WSA, and SIG or any other type maps to DC_SIG.
   */
  protected CertificateLevel determineBaseCertificateLevel(CertificateQualificationInformation result)
  {
    EUQualifiedCertificateType certificateType = result.getCertificateType();
    switch (certificateType) {
      case CERTIFICATE_FOR_ELECTRONIC_SEALS:
        return CertificateLevel.DC_SEAL;
      case CERTIFICATE_FOR_WEBSITE_AUTHENTICATION:
        return CertificateLevel.DC_WSA;
      case CERTIFICATE_FOR_ELECTRONIC_SIGNATURES:
      default:
        return CertificateLevel.DC_SIG;
    }
  }

  /**
   * eeCertificate and caCertificates are not used here; subclasses use them to refine the returned
   * result.
   */
  public CertificateQualificationInformation checkQuality(BaseCertificateSignature<?> eeCertificate,
                                                          ETSIQualifiedCertPath isInEUMSTrustedList,
                                                          QualifierCheck qualifierCheck,
                                                          Deque<X509Data> caCertificates)
  {
    return initResult(isInEUMSTrustedList.bestCert, qualifierCheck);
  }

}
