/*
 * Mutable holder for validation material (certificates, OCSP responses, CRLs and document POE
 * dates) plus the source it came from, exposed through the ValidationData interface. The source is
 * fixed when the object is built. The four lists start as null and are filled through setters that
 * keep the given list reference, so later changes to that list show through the getters.
 */
package de.drariren.csl.request;

import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.uom.validate.commons.ValidationData;
import de.drariren.csl.validate.svp.TypedDate;

import java.security.cert.CRL;
import java.security.cert.X509Certificate;
import java.util.List;

import org.bouncycastle.cert.ocsp.OCSPResp;

public class ValidationDataImpl implements ValidationData
{
  /**
   * Each list stays null until its setter is called, so readers must handle null as well as an
   * empty list.
   */
  private List<SignatureValidationDataAttachment<X509Certificate>> certificates;

  private List<SignatureValidationDataAttachment<OCSPResp>> oCSPValues;

  private List<SignatureValidationDataAttachment<CRL>> cRLs;

  private List<TypedDate> documentPOEs;

  private InformationSource source;

  /**
   * The source is stored as given, null included, and no setter can replace it afterwards.
   */
  public ValidationDataImpl(InformationSource source)
  {
    this.source = source;
  }

  @Override
  public List<SignatureValidationDataAttachment<X509Certificate>> getCertificates()
  {
    return certificates;
  }

  @Override
  public List<SignatureValidationDataAttachment<OCSPResp>> getOCSPValues()
  {
    return oCSPValues;
  }

  @Override
  public List<SignatureValidationDataAttachment<CRL>> getCRLs()
  {
    return cRLs;
  }

  @Override
  public List<TypedDate> getDocumentPOEs()
  {
    return documentPOEs;
  }

  public void setCertificates(List<SignatureValidationDataAttachment<X509Certificate>> certificates)
  {
    this.certificates = certificates;
  }

  public void setOCSPValues(List<SignatureValidationDataAttachment<OCSPResp>> oCSPValues)
  {
    this.oCSPValues = oCSPValues;
  }

  public void setCRLs(List<SignatureValidationDataAttachment<CRL>> cRLs)
  {
    this.cRLs = cRLs;
  }

  public void setDocumentPOEs(List<TypedDate> documentPOEs)
  {
    this.documentPOEs = documentPOEs;
  }

  @Override
  public InformationSource getSource()
  {
    return source;
  }

}
