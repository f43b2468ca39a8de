package de.drariren.csl.tsl;

import de.drariren.csl.certStore.CertificateData;
import de.drariren.csl.tsl.qualifier.Qualifier;
import de.drariren.csl.tsl.uris.AdditionalServiceInformation;
import de.drariren.csl.tsl.uris.ServiceStatus;
import de.drariren.csl.tsl.uris.ServiceType;
import de.drariren.csl.uom.validate.ValidityModel;
import de.drariren.csl.validate.svp.TSPInfo;
import de.drariren.tslextension.ValMethodCRL;
import de.drariren.tslextension.ValMethodOCSP;

import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

/**
 * Holds the TL service attributes for one certificate. Every field is null until its setter is
 * called. Lists and dates are stored and returned as the same references that were passed in, so
 * changes by the caller show through.
 */
public class ServiceInformation extends CertificateData
{

  private ExtendedTLInformation tslInformation;

  private ServiceType serviceTypeIdentifier;

  private ServiceStatus serviceStatus;

  /**
   * The name is spelled as in its getter and setter, which share the spelling.
   */
  private List<AdditionalServiceInformation> addtionalServiceInformationURIs;

  private List<Qualifier> serviceQualifier;

  /**
   * Pairs with serviceStatus: the date from which that status applies.
   */
  private Date validFrom;

  private ValidityModel validityModel;

  private ValMethodCRL valMethodCRL;

  private ValMethodOCSP valMethodOCSP;

  private TSPInfo tspInformation;

  private TakenOverBy takenOverBy;

  /**
   * null when the TL gives no such date.
   */
  private Date expiredCertsRevocationInfo;

  /**
   * <p>
   * Public Constructor
   * </p>
   * 
   * @param certificate
   */
  public ServiceInformation(X509Certificate certificate)
  {
    super(certificate);
  }

  /**
   * <p>
   * Returns the service Type Identifier, which defines the purpose for the service
   * </p>
   * 
   * @see ServiceType
   */
  public ServiceType getServiceTypeIdentifier()
  {
    return serviceTypeIdentifier;
  }

  public void setServiceTypeIdentifier(ServiceType serviceTypeIdentifier)
  {
    this.serviceTypeIdentifier = serviceTypeIdentifier;
  }

  /**
   * <p>
   * Returns a list of qualifiers, which is defined by the service type
   * </p>
   * 
   * @see Qualifier
   */
  public List<Qualifier> getServiceQualifier()
  {
    return serviceQualifier;
  }

  public void setServiceQualifier(List<Qualifier> serviceQualifier)
  {
    this.serviceQualifier = serviceQualifier;
  }

  /**
   * <p>
   * Returns the validity model of the certificate.
   * </p>
   * 
   * @see ValidityModel
   */
  public ValidityModel getValidityModel()
  {
    return validityModel;
  }

  public void setValidityModel(ValidityModel validityModel)
  {
    this.validityModel = validityModel;
  }

  /**
   * <p>
   * Returns information of CRL Validations, if CRL method is used
   * </p>
   * 
   * @see ValMethodCRL
   */
  public ValMethodCRL getValMethodCRL()
  {
    return valMethodCRL;
  }

  public void setValMethodCRL(ValMethodCRL valMethodCRL)
  {
    this.valMethodCRL = valMethodCRL;
  }

  /**
   * <p>
   * Returns information of OCSP Validations, if OCSP method is used
   * </p>
   * 
   * @see ValMethodOCSP
   */
  public ValMethodOCSP getValMethodOCSP()
  {
    return valMethodOCSP;
  }

  public void setValMethodOCSP(ValMethodOCSP valMethodOCSP)
  {
    this.valMethodOCSP = valMethodOCSP;
  }

  /**
   * <p>
   * Returns the date from which the status of the service is valid
   * </p>
   */
  public Date getValidFrom()
  {
    return validFrom;
  }

  public void setValidFrom(Date validFrom)
  {
    this.validFrom = validFrom;
  }

  /**
   * <p>
   * Returns the new status from which validFrom is valid
   * </p>
   * 
   * @see ServiceStatus
   */
  public ServiceStatus getServiceStatus()
  {
    return serviceStatus;
  }

  public void setServiceStatus(ServiceStatus serviceStatus)
  {
    this.serviceStatus = serviceStatus;
  }

  /**
   * <p>
   * Returns further information of the Service
   * </p>
   */
  public TSPInfo getTspInformation()
  {
    return tspInformation;
  }

  public void setTspInformation(TSPInfo tspInformation)
  {
    this.tspInformation = tspInformation;
  }

  /**
   * <p>
   * Returns a list of URIs with further information about the service
   * </p>
   * 
   * @see AdditionalServiceInformation
   */
  public List<AdditionalServiceInformation> getAddtionalServiceInformationURIs()
  {
    return addtionalServiceInformationURIs;
  }

  public void setAddtionalServiceInformationURIs(List<AdditionalServiceInformation> addtionalServiceInformationURIs)
  {
    this.addtionalServiceInformationURIs = addtionalServiceInformationURIs;
  }

  /**
   * <p>
   * Returns information about a TSP and its TrustServices which has taken over this TrustService.
   * </p>
   * 
   * @see TakenOverBy
   */
  public TakenOverBy getTakenOverBy()
  {
    return takenOverBy;
  }

  public void setTakenOverBy(TakenOverBy takenOverBy)
  {
    this.takenOverBy = takenOverBy;
  }

  /**
   * <p>
   * Returns the time of the revocation info of the expired certs
   * </p>
   */
  public Date getExpiredCertsRevocationInfo()
  {
    return expiredCertsRevocationInfo;
  }

  public void setExpiredCertsRevocationInfo(Date expiredCertsRevocationInfo)
  {
    this.expiredCertsRevocationInfo = expiredCertsRevocationInfo;
  }

  /**
   * Information about the trusted list this entry comes from, or null if it is not known.
   */
  public ExtendedTLInformation getTslInformation()
  {
    return tslInformation;
  }

  public void setTslInformation(ExtendedTLInformation tslInformation)
  {
    this.tslInformation = tslInformation;
  }

}
