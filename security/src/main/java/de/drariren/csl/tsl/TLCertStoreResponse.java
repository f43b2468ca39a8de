package de.drariren.csl.tsl;

import de.drariren.csl.certStore.CertStoreResponse;
import de.drariren.csl.certStore.CertStoreResponseProcessor;
import de.drariren.csl.uom.validate.InformationSource;

import java.util.List;

/**
 * Response of the TL certificate store. tlInformation stays null and issuedByTrustStore stays
 * false until their setters are called. The matching list is kept by reference.
 */
public class TLCertStoreResponse implements CertStoreResponse
{

  private InformationSource informationSource;

  private ExtendedTLInformation tlInformation;

  private List<ServiceInformation> matchingCertificates;

  private boolean issuedByTrustStore;

  /**
   * <p>
   * Public Constructor
   * </p>
   * 
   * @param certificates
   * @param informationSource
   */
  public TLCertStoreResponse(List<ServiceInformation> certificates, InformationSource informationSource)
  {
    this.informationSource = informationSource;
    this.matchingCertificates = certificates;
  }

  /**
   * <p>
   * Returns the source on which the matching certificates was found
   * </p>
   */
  @Override
  public InformationSource getInformationSource()
  {
    return informationSource;
  }

  public void setInformationSource(InformationSource source)
  {
    informationSource = source;
  }

  /**
   * <p>
   * Returns a list of matching TL{@link ServiceInformation}s
   * </p>
   */
  @Override
  public List<ServiceInformation> getMatchingCertificates()
  {
    return matchingCertificates;
  }

  public void setMatchingCertificates(List<ServiceInformation> tlEntries)
  {
    matchingCertificates = tlEntries;
  }

  /**
   * <p>
   * Returns whether the matching certificates are issued by the trust store
   * </p>
   */
  public boolean isIssuedByTrustStore()
  {
    return issuedByTrustStore;
  }

  public void setIssuedByTrustStore(boolean issuedByTrustStore)
  {
    this.issuedByTrustStore = issuedByTrustStore;
  }

  /**
   * <p>
   * Returns information about the TrustList
   * </p>
   * 
   * @see ExtendedTLInformation
   */
  public ExtendedTLInformation getTlInformation()
  {
    return tlInformation;
  }

  public void setTlInformation(ExtendedTLInformation tlInformation)
  {
    this.tlInformation = tlInformation;
  }

  /**
   * Hands this concrete type to the processor so it can pick its TL-specific handling.
   */
  @Override
  public void apply(CertStoreResponseProcessor processor)
  {
    processor.process(this);
  }

}
