package de.drariren.csl.inspect.model;

import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;

import java.util.List;

/**
 *
 * The processed results for a single attribute certificate type signature.
 *
 */
public class PreprocessedAttributeCertificateResultList
{

  /**
   * Holds one certificate list per attribute certificate. It may be null or empty until set.
   */
  private List<PreprocessedCertificateList> attributeCertificateResults;
  /**
   * Stored as given. Nothing here derives it from the lists above.
   */
  private CumulatedValidationResult         overallResult;

  /**
   * @return the attributeCertificateResults
   */
  public List<PreprocessedCertificateList> getAttributeCertificateResults()
  {
    return attributeCertificateResults;
  }

  /**
   * @param attributeCertificateResults the attributeCertificateResults to set
   */
  public void setAttributeCertificateResults(List<PreprocessedCertificateList> attributeCertificateResults)
  {
    this.attributeCertificateResults = attributeCertificateResults;
  }

  /**
   * @return the overallResult
   */
  public CumulatedValidationResult getOverallResult()
  {
    return overallResult;
  }

  /**
   * @param overallResult the overallResult to set
   */
  public void setOverallResult(CumulatedValidationResult overallResult)
  {
    this.overallResult = overallResult;
  }

}
