package de.drariren.csl.inspect.model;

import de.drariren.csl.uom.validate.ValidityModelDeterminationResult;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;

import java.math.BigInteger;
import java.util.List;

/**
 *
 * The processed certificate list & validation result information as used in the qchecker results page
 *
 */
public class PreprocessedCertificateList
{

  /**
   * Unique id to reference the certficate list in the document produced by the Inspector.
   *
   * Should have the format certList_X or attributeCertList_X
   */
  private String                           uid;

  /**
   * Covers every certificate in certResults. It is set separately and not computed from them here.
   */
  private CumulatedValidationResult        overallResult;
  private List<PreprocessedCertificateResult> certResults;

  /**
   * The validity model that was used when checking the current certificate list.
   */
  private ValidityModelDeterminationResult validityModel;

  /**
   * The CN of the attribute certificate holder, as visible for any user.
   */
  private String                           attributeCertHolderSubjName;
  /**
   * BigInteger because certificate serial numbers can be larger than the long range.
   */
  private BigInteger                           attributeCertSerialNumber;

  /**
   * @return the uid
   */
  public String getUid()
  {
    // Used as a reference key in the Inspector output. Nothing here enforces the certList_X or
    // attributeCertList_X format.
    return uid;
  }

  /**
   * @param uid the uid to set
   */
  public void setUid(String uid)
  {
    this.uid = uid;
  }

  /**
   * The cumulated validation result for all certificates in this list.
   *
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

  /**
   * @param certList the certList to set
   */
  public void setCertResults(List<PreprocessedCertificateResult> certList)
  {
    // The parameter is named certList, but it sets certResults. The list is kept without a copy.
    this.certResults = certList;
  }

  /**
   * @return the certList
   */
  public List<PreprocessedCertificateResult> getCertResults()
  {
    return certResults;
  }

  /**
   * @param validityModel the validityModel to set
   */
  public void setValidityModel(ValidityModelDeterminationResult validityModel)
  {
    this.validityModel = validityModel;
  }

  /**
   * @return the validityModel
   */
  public ValidityModelDeterminationResult getValidityModel()
  {
    return validityModel;
  }

  /**
   * @return the attributeCertHolderSubjName
   */
  public String getAttributeCertHolderSubjName()
  {
    return attributeCertHolderSubjName;
  }

  /**
   * @param attributeCertHolderSubjName the attributeCertHolderSubjName to set
   */
  public void setAttributeCertHolderSubjName(String attributeCertHolderSubjName)
  {
    this.attributeCertHolderSubjName = attributeCertHolderSubjName;
  }

  /**
   * @return the attributeCertSerialNumber
   */
  public BigInteger getAttributeCertSerialNumber()
  {
    return attributeCertSerialNumber;
  }

  /**
   * @param attributeCertSerialNumber the attributeCertSerialNumber to set
   */
  public void setAttributeCertSerialNumber(BigInteger attributeCertSerialNumber)
  {
    this.attributeCertSerialNumber = attributeCertSerialNumber;
  }

}
