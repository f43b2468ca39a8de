/*
 * Bundles the results of validating one signature: an overall cumulated verdict, an identifier,
 * the integrity result and the certificate lists for signer and attribute certificates. It only
 * stores references, computes nothing, and each field stays null until set.
 */
package de.drariren.csl.inspect.model;

import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;

/**
 * Bean class for storing overall validation data for {@link PreprocessedReportData}
 */
public class PreprocessedSignatureValidationResult
{

  /**
   * Not derived from the integrity or certificate results held here, so the code filling this bean
   * must keep it consistent with them.
   */
  private CumulatedValidationResult overallResult;

  /**
   * Kept as given; this class enforces no format or uniqueness on it.
   */
  private String uid;

  private PreprocessedSignatureIntegrityResult integrityResult;

  private PreprocessedCertificateList signingCertificateResult;

  private PreprocessedAttributeCertificateResultList attributeCertificates;

  public PreprocessedSignatureValidationResult()
  {
  }

  public void setOverallResult(CumulatedValidationResult overallResult)
  {
    this.overallResult = overallResult;
  }

  public CumulatedValidationResult getOverallResult()
  {
    return overallResult;
  }

  public String getUid()
  {
    return uid;
  }

  public void setUid(String uid)
  {
    this.uid = uid;
  }

  public void setIntegrityResult(PreprocessedSignatureIntegrityResult integrityResult)
  {
    this.integrityResult = integrityResult;
  }

  public PreprocessedSignatureIntegrityResult getIntegrityResult()
  {
    return integrityResult;
  }

  public void setSigningCertificateResult(PreprocessedCertificateList signingCertificateResult)
  {
    this.signingCertificateResult = signingCertificateResult;
  }

  public PreprocessedCertificateList getSigningCertificateResult()
  {
    return signingCertificateResult;
  }

  public void setAttributeCertificates(PreprocessedAttributeCertificateResultList attributeCertificates)
  {
    this.attributeCertificates = attributeCertificates;
  }

  public PreprocessedAttributeCertificateResultList getAttributeCertificates()
  {
    return attributeCertificates;
  }

}
