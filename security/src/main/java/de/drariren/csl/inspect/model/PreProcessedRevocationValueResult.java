package de.drariren.csl.inspect.model;

import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.RevocationValueValidationResult;
import de.drariren.csl.uom.validate.commons.ValidationResult;

import java.util.Date;

/**
 * Validation result from qchecker after the object has been preprocessed by the generator
 *
 */
public class PreProcessedRevocationValueResult extends PreprocessedSignatureValidationResult
{


  /**
   * The raw result is kept alongside the fields below. Those fields are set separately and are not
   * derived from it here.
   */
  private RevocationValueValidationResult revocationValueValidationResult;

  /**
   * Information regarding the revocation trust check
   */
  private ValidationResult                revocationTrustCheckResult;

  /**
   * Information on the subject (full DN) of the CA which is designated to verify the revocation status of the target
   * certificate <br>
   * (from signer cert.)
   */
  private CertInfo                        subjectInfo;


  /**
   * Stellt Informationen zum Distinguished Name des Issuers (= Aussteller des Entschlüsseler-ZertifikatsS) bereit. In
   * aller Regel entstammen die Daten X.509 Zertifikat (bspw. CN, O, und der Seriennummer des Zertifikats, die eindeutig
   * identifizierbar ist)
   */
  private CertInfo                        issuerInfo;

  /**
   * Best Signature Time
   */
  private Date                            bestSignatureTime;

  /**
   * Type of bestSignatureTime
   */
  private DateType                        bestSignatureTimeType;

  /**
   * @return the revocationValueValidationResult
   */
  public RevocationValueValidationResult getRevocationValueValidationResult()
  {
    return revocationValueValidationResult;
  }

  /**
   * @param revocationValueValidationResult the revocationValueValidationResult to set
   */
  public void setRevocationValueValidationResult(RevocationValueValidationResult revocationValueValidationResult)
  {
    this.revocationValueValidationResult = revocationValueValidationResult;
  }


  /**
   * @return the revocationTrustCheckResult
   */
  public ValidationResult getRevocationTrustCheckResult()
  {
    // This is the trust check for the revocation data only. The outcome of
    // revocationValueValidationResult is held separately.
    return revocationTrustCheckResult;
  }

  /**
   * @param revocationTrustCheckResult the revocationTrustCheckResult to set
   */
  public void setRevocationTrustCheckResult(ValidationResult revocationTrustCheckResult)
  {
    this.revocationTrustCheckResult = revocationTrustCheckResult;
  }

  /**
   * Information on the Subject (full DN) of the CA which is designated to verify the revocation status of the target
   * certificate (from signer cert.)
   *
   * @return the subjectInfo
   */
  public CertInfo getSubjectInfo()
  {
    return subjectInfo;
  }

  /**
   * @param subjectInfo the subjectInfo to set
   */
  public void setSubjectInfo(CertInfo subjectInfo)
  {
    this.subjectInfo = subjectInfo;
  }

  /**
   * @return the issuerInfo
   */
  public CertInfo getIssuerInfo()
  {
    return issuerInfo;
  }

  /**
   * @param issuerInfo the issuerInfo to set
   */
  public void setIssuerInfo(CertInfo issuerInfo)
  {
    this.issuerInfo = issuerInfo;
  }

  /**
   * @return the bestSignatureTime
   */
  public Date getBestSignatureTime()
  {
    return bestSignatureTime;
  }

  /**
   * @param bestSignatureTime the bestSignatureTime to set
   */
  public void setBestSignatureTime(Date bestSignatureTime)
  {
    this.bestSignatureTime = bestSignatureTime;
  }

  /**
   * @return the bestSignatureTimeType
   */
  public DateType getBestSignatureTimeType()
  {
    // May be null even when getBestSignatureTime returns a value.
    return bestSignatureTimeType;
  }

  /**
   * @param bestSignatureTimeType the bestSignatureTimeType to set
   */
  public void setBestSignatureTimeType(DateType bestSignatureTimeType)
  {
    this.bestSignatureTimeType = bestSignatureTimeType;
  }
}
