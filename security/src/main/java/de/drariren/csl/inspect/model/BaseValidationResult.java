/*
 * Holds the outcome of validating one signature as a mutable bean: an identifier, a cumulated
 * overall result, the math check, and the signature algorithm's check results at three points in
 * time, each kept beside a date field. Every field starts as null and changes only through its
 * setter. No method derives one value from another, so a caller that fills a result-and-date pair
 * must set both sides itself.
 */
package de.drariren.csl.inspect.model;

import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.ValidationResult;

import java.util.Date;

/**
 * Validation result to which contains information which are valid for all signature types
 *
 */
public class BaseValidationResult
{

  /**
   * Unique id to reference the results in the document preprocessed by the validator.
   *
   * e.g. signature_0
   */
  private String                                                            uid;

  /**
   *  The object containing more detailed information on the result of the document validation
   */
  private CumulatedValidationResult                                         overallResult;

  /**
   * Signaturzeitpunkt = Best Signature Time (bestSignatureTime): referiert auf eins der Ergebnisattribute
   * claimedSigningTime, earliestProofOfExistence, und validationTime (einschließlich der ergänzenden Bemerkung zu
   * bestSignatureTime)
   */
  private Date                                                              bestSignatureTime;

  /**
   * Ergebnis, ob die rein mathematische Überprüfung der Signaturen erfolgreich war.
   */
  private ValidationResult                                                  signatureMathCheck;

  /**
   * Textuelle Darstellung des Name des (letzten) verwendeten Signaturalgorithmus
   */
  private String                                                            signatureAlgorithmName;

  /**
   * The two expiration dates are stored independently of each other; this class neither compares
   * them nor requires either one to be set.
   */
  private Date                                                              signatureAlgorithmExpirationDateSign;

  private Date                                                              signatureAlgorithmExpirationDateVal;

  /**
   * Nothing links this date to signatureAlgorithmValidationResultAtClaimedSigningTime; each has
   * its own setter, so updating one leaves the other as it was.
   */
  private Date                                                              claimedSigningTime;

  /**
   * Same arrangement as claimedSigningTime, here for
   * signatureAlgorithmValidationResultAtValidationDate.
   */
  private Date                                                              validationDate;

  /**
   * This date and the DateType on the next line sit beside
   * signatureAlgorithmValidationResultAtBestPOE. All three are plain storage, so the type is not
   * derived from the date, and any of them may be null while the others are set.
   */
  private Date                                                              signatureAlgorithmValidationResultAtBestPOEDate;
  private DateType                                                          signatureAlgorithmValidationResultAtBestPOEDateType;

  /**
   * Result of the signature algorithm check at the claimed signing time
   */
  private ValidationResult                                                  signatureAlgorithmValidationResultAtClaimedSigningTime;

  /**
   * Result of the signature algorithm check at the validation date
   */
  private ValidationResult                                                  signatureAlgorithmValidationResultAtValidationDate;

  /**
   * Result of the signature algorithm check at the best proof of existence
   */
  private ValidationResult                                                  signatureAlgorithmValidationResultAtBestPOE;

  /**
   * When wrappers are compared or hashed, only their catalog counts, not the anchor.
   */
  private AlgorithmCatalogWrapper                                           algorithmCatalogWrapper;

  /**
   * The uid is stored as given; neither its uniqueness nor its format is checked here.
   */
  public String getUid()
  {
    return uid;
  }

  public void setUid(String uid)
  {
    this.uid = uid;
  }

  /**
   * Returns the stored CumulatedValidationResult object itself rather than a copy, so changes made
   * through it are seen by every holder of this result.
   */
  public CumulatedValidationResult getOverallResult()
  {
    return overallResult;
  }

  public void setOverallResult(CumulatedValidationResult overallResult)
  {
    this.overallResult = overallResult;
  }

  public Date getBestSignatureTime()
  {
    return bestSignatureTime;
  }

  /**
   * Stores the given Date reference without copying it. Date is mutable, so a caller that later
   * changes that object also changes what getBestSignatureTime returns. The same holds for every
   * Date setter below.
   */
  public void setBestSignatureTime(Date bestSignatureTime)
  {
    this.bestSignatureTime = bestSignatureTime;
  }

  public ValidationResult getSignatureMathCheck()
  {
    return signatureMathCheck;
  }

  public void setSignatureMathCheck(ValidationResult signatureMathCheck)
  {
    this.signatureMathCheck = signatureMathCheck;
  }

  public String getSignatureAlgorithmName()
  {
    return signatureAlgorithmName;
  }

  public void setSignatureAlgorithmName(String signatureAlgorithmName)
  {
    this.signatureAlgorithmName = signatureAlgorithmName;
  }

  public ValidationResult getSignatureAlgorithmValidationResultAtValidationDate()
  {
    return signatureAlgorithmValidationResultAtValidationDate;
  }

  public void
         setSignatureAlgorithmValidationResultAtValidationDate(ValidationResult signatureAlgorithmValidationResultAtValidationDate)
  {
    this.signatureAlgorithmValidationResultAtValidationDate = signatureAlgorithmValidationResultAtValidationDate;
  }

  public ValidationResult getSignatureAlgorithmValidationResultAtClaimedSigningTime()
  {
    return signatureAlgorithmValidationResultAtClaimedSigningTime;
  }

  public void
         setSignatureAlgorithmValidationResultAtClaimedSigningTime(ValidationResult signatureAlgorithmValidationResultAtClaimedSigningTime)
  {
    this.signatureAlgorithmValidationResultAtClaimedSigningTime = signatureAlgorithmValidationResultAtClaimedSigningTime;
  }

  public ValidationResult getSignatureAlgorithmValidationResultAtBestPOE()
  {
    return signatureAlgorithmValidationResultAtBestPOE;
  }

  public void
         setSignatureAlgorithmValidationResultAtBestPOE(ValidationResult signatureAlgorithmValidationResultAtBestPOE)
  {
    this.signatureAlgorithmValidationResultAtBestPOE = signatureAlgorithmValidationResultAtBestPOE;
  }

  public Date getSignatureAlgorithmExpirationDateSign()
  {
    return signatureAlgorithmExpirationDateSign;
  }

  public void setSignatureAlgorithmExpirationDateSign(Date signatureAlgorithmExpirationDateSign)
  {
    this.signatureAlgorithmExpirationDateSign = signatureAlgorithmExpirationDateSign;
  }

  public Date getSignatureAlgorithmExpirationDateVal()
  {
    return signatureAlgorithmExpirationDateVal;
  }

  public void setSignatureAlgorithmExpirationDateVal(Date signatureAlgorithmExpirationDateVal)
  {
    this.signatureAlgorithmExpirationDateVal = signatureAlgorithmExpirationDateVal;
  }

  public AlgorithmCatalogWrapper getAlgorithmCatalogWrapper()
  {
    return algorithmCatalogWrapper;
  }

  public void setAlgorithmCatalogWrapper(AlgorithmCatalogWrapper algorithmCatalogWrapper)
  {
    this.algorithmCatalogWrapper = algorithmCatalogWrapper;
  }

  public Date getClaimedSigningTime()
  {
    return claimedSigningTime;
  }

  public void setClaimedSigningTime(Date claimedSigningTime)
  {
    this.claimedSigningTime = claimedSigningTime;
  }

  public Date getValidationDate()
  {
    return validationDate;
  }

  public void setValidationDate(Date validationDate)
  {
    this.validationDate = validationDate;
  }

  public Date getSignatureAlgorithmValidationResultAtBestPOEDate()
  {
    return signatureAlgorithmValidationResultAtBestPOEDate;
  }

  public void
         setSignatureAlgorithmValidationResultAtBestPOEDate(Date signatureAlgorithmValidationResultAtBestPOEDate)
  {
    this.signatureAlgorithmValidationResultAtBestPOEDate = signatureAlgorithmValidationResultAtBestPOEDate;
  }

  public DateType getSignatureAlgorithmValidationResultAtBestPOEDateType()
  {
    return signatureAlgorithmValidationResultAtBestPOEDateType;
  }

  /**
   * Accepts any DateType, including null; nothing here checks that it fits the date set through
   * setSignatureAlgorithmValidationResultAtBestPOEDate.
   */
  public void
         setSignatureAlgorithmValidationResultAtBestPOEDateType(DateType signatureAlgorithmValidationResultAtBestPOEDateType)
  {
    this.signatureAlgorithmValidationResultAtBestPOEDateType = signatureAlgorithmValidationResultAtBestPOEDateType;
  }

}
