/*
 * Adds to a timestamp chain result the digest algorithm data of an ERS-backed chain: the algorithm
 * name, its expiration date, the validation time, a check result and an algorithm catalog wrapper.
 * All are stored exactly as set, and isERSBacked always returns true for this subclass, which lets
 * callers tell it apart from a plain chain result.
 */
package de.drariren.csl.inspect.model;

import de.drariren.csl.validate.svp.ValidationResult;

import java.util.Date;

public class PreprocessedERSBackedTimestampChainResult extends PreprocessedTimestampChainResult
{

  private String digestAlgorithmName;

  private Date validationTime;

  private Date digestAlgorithmExpirationDate;

  /**
   * This uses the svp ValidationResult type, not the commons ValidationResult used by the other
   * result classes in this package.
   */
  private ValidationResult digestAlgorithmValidationResult;

  private AlgorithmCatalogWrapper algorithmCatalogWrapper;

  /**
   * @return the digestAlgorithmName
   */
  public String getDigestAlgorithmName()
  {
    return digestAlgorithmName;
  }

  /**
   * @param digestAlgorithmName the digestAlgorithmName to set
   */
  public void setDigestAlgorithmName(String digestAlgorithmName)
  {
    this.digestAlgorithmName = digestAlgorithmName;
  }

  /**
   * @return the expirationDate
   */
  public Date getDigestAlgorithmExpirationDate()
  {
    return digestAlgorithmExpirationDate;
  }

  /**
   * @param digestAlgorithmExpirationDate the expirationDate to set
   */
  public void setDigestAlgorithmExpirationDate(Date digestAlgorithmExpirationDate)
  {
    this.digestAlgorithmExpirationDate = digestAlgorithmExpirationDate;
  }

  public void setValidationTime(Date validationTime)
  {
    this.validationTime = validationTime;
  }

  public Date getValidationTime()
  {
    return validationTime;
  }

  public void setAlgorithmCatalogWrapper(AlgorithmCatalogWrapper algorithmCatalogWrapper)
  {
    this.algorithmCatalogWrapper = algorithmCatalogWrapper;
  }

  public AlgorithmCatalogWrapper getAlgorithmCatalogWrapper()
  {
    return algorithmCatalogWrapper;
  }

  public void setDigestAlgorithmValidationResult(ValidationResult digestAlgorithmValidationResult)
  {
    this.digestAlgorithmValidationResult = digestAlgorithmValidationResult;
  }

  public ValidationResult getDigestAlgorithmValidationResult()
  {
    return digestAlgorithmValidationResult;
  }

  /**
   * Fixed to true whatever the fields hold, so an instance with no digest data set still reports
   * as ERS backed.
   */
  @Override
  public boolean isERSBacked()
  {
    return true;
  }
}
