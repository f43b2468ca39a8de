/*
 * Mutable holder for a list of matching certificates and the source they came from.
 */
package de.drariren.csl.certStore;

import de.drariren.csl.uom.validate.InformationSource;

import java.util.List;

public class CertStoreResponseImpl implements CertStoreResponse
{


  private InformationSource informationSource;

  private List<CertificateData> matchingCertificates;

  /**
   * The list is kept by reference and may be null; nothing here checks it.
   */
  public CertStoreResponseImpl(List<CertificateData> certificates, InformationSource informationSource)
  {
    this.informationSource = informationSource;
    this.matchingCertificates = certificates;
  }

  @Override
  public InformationSource getInformationSource()
  {
    return this.informationSource;
  }

  public void setInformationSource(InformationSource source)
  {
    this.informationSource = source;
  }

  @Override
  public List<CertificateData> getMatchingCertificates()
  {
    return this.matchingCertificates;
  }

  public void setMatchingCertificates(List<CertificateData> tlEntries)
  {
    this.matchingCertificates = tlEntries;
  }
  
  @Override
  public void apply(CertStoreResponseProcessor processor)
  {
    // Passing this picks the CertStoreResponseImpl overload of process at compile time, so the
    // processor handles this type without instanceof checks.
    processor.process(this);
    
  }



}
