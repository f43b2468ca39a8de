package de.drariren.csl.uom.validate.commons;

import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.validate.svp.TypedDate;

import java.security.cert.CRL;
import java.security.cert.X509Certificate;
import java.util.List;

import org.bouncycastle.cert.ocsp.OCSPResp;

/** 
 * general Validation Data
 */
public interface ValidationData
{
  /**
   * @return null if the container has no certificates attached
   */
  public List<SignatureValidationDataAttachment<X509Certificate>> getCertificates();

  /**
   * @return null if the container has no OCSP values attached
   */
  public List<SignatureValidationDataAttachment<OCSPResp>> getOCSPValues();

  /**
   * @return null of the container has no CRLs attached
   */
  public List<SignatureValidationDataAttachment<CRL>> getCRLs();

  /*
   * default return type: List<TypedDate>
   */
  /**
   * @return get all points of existence (POE)s of the Document
   */
  public List<TypedDate> getDocumentPOEs();

  /**
   * Where this validation data came from. Certificates here are a List, unlike the Set in
   * Signature, so the same certificate may appear twice.
   */
  public InformationSource getSource();
}
