package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * Adds one signature size check to the inherited content signature result. propOrder lists only
 * the field declared here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeMailMimeMessageVerificationResult", propOrder = { "signatureSizeCheck" })
public class DeMailMimeMessageVerificationResult extends ContentSignatureValidationResult
  implements Serializable, Cloneable
{

  protected ValidationResult signatureSizeCheck;

  // Keep this fixed so previously serialized instances still deserialize.
  private static final long serialVersionUID = -3139824148863591082L;

  public ValidationResult getSignatureSizeCheck()
  {
    return signatureSizeCheck;
  }


  public void setSignatureSizeCheck(ValidationResult value)
  {
    this.signatureSizeCheck = value;
  }

  // This is the single copy path. clone() delegates here, so a subclass that overrides this method
  // covers both.
  @Override
  public DeMailMimeMessageVerificationResult cloneInstance()
  {
    try
    {
      return (DeMailMimeMessageVerificationResult)super.clone();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object clone()
  {
    return cloneInstance();
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    if (getClass() != obj.getClass())
    {
      return false;
    }
    DeMailMimeMessageVerificationResult other = (DeMailMimeMessageVerificationResult)obj;
    // Each inherited field is checked by hand here. A field later added to the superclass is not
    // compared until it is listed here too. Fields that are null on this side are not compared at
    // all.
    if (signatureSizeCheck != null && !signatureSizeCheck.equals(other.signatureSizeCheck))
    {
      return false;
    }
    if (signatureValue != null && !Arrays.equals(signatureValue, other.signatureValue))
    {
      return false;
    }
    if (signatureMathCheck != null && !signatureMathCheck.equals(other.signatureMathCheck))
    {
      return false;
    }
    if (signatureAlgorithmValidityAtBestPOE != null
      && !signatureAlgorithmValidityAtBestPOE.equals(other.signatureAlgorithmValidityAtBestPOE))
    {
      return false;
    }
    if (signatureAlgorithmValidityAtClaimedSigningTime != null && !signatureAlgorithmValidityAtClaimedSigningTime
      .equals(other.signatureAlgorithmValidityAtClaimedSigningTime))
    {
      return false;
    }
    if (signatureAlgorithmValidityAtValidationDate != null && !signatureAlgorithmValidityAtValidationDate
      .equals(other.signatureAlgorithmValidityAtValidationDate))
    {
      return false;
    }
    if (bestSignatureTime != null && !bestSignatureTime.equals(other.bestSignatureTime))
    {
      return false;
    }
    if (bestSignatureTimeType != null && !bestSignatureTimeType.equals(other.bestSignatureTimeType))
    {
      return false;
    }
    if (signatureAlgorithmExpirationDateSign != null
      && !signatureAlgorithmExpirationDateSign.equals(other.signatureAlgorithmExpirationDateSign))
    {
      return false;
    }
    if (signatureAlgorithmExpirationDateVal != null
      && !signatureAlgorithmExpirationDateVal.equals(other.signatureAlgorithmExpirationDateVal))
    {
      return false;
    }
    if (claimedSigningTime != null && !claimedSigningTime.equals(other.claimedSigningTime))
    {
      return false;
    }
    if (timestampDelayCheck != null && !timestampDelayCheck.equals(other.timestampDelayCheck))
    {
      return false;
    }
    if (timestampOrderingCheck != null && !timestampOrderingCheck.equals(other.timestampOrderingCheck))
    {
      return false;
    }
    if (policyReference != other.policyReference)
    {
      return false;
    }
    if (parseError != null && !parseError.equals(other.parseError))
    {
      return false;
    }
    if (algorithmCatalogInformation != null && !algorithmCatalogInformation.equals(other.algorithmCatalogInformation))
    {
      return false;
    }
    if (claimedSigningTimeCheck != null && !claimedSigningTimeCheck.equals(other.claimedSigningTimeCheck))
    {
      return false;
    }
    if (signatureClass != null && !signatureClass.equals(other.signatureClass))
    {
      return false;
    }
    if (signingCertificateUsageCheck != null
      && !signingCertificateUsageCheck.equals(other.signingCertificateUsageCheck))
    {
      return false;
    }
    if (signingCertificateValidationResult != null
      && !signingCertificateValidationResult.equals(other.signingCertificateValidationResult))
    {
      return false;
    }
    if (signatureTimestampResults != null && !signatureTimestampResults.equals(other.signatureTimestampResults))
    {
      return false;
    }
    if (signedDataTimestampResults != null && !signedDataTimestampResults.equals(other.signedDataTimestampResults))
    {
      return false;
    }
    if (attributeCertificateValidationResults != null
      && !attributeCertificateValidationResults.equals(other.attributeCertificateValidationResults))
    {
      return false;
    }
    if (signatureAlgorithm != null && !signatureAlgorithm.equals(other.signatureAlgorithm))
    {
      return false;
    }
    if (signatureAlgorithmParameters != null
      && !signatureAlgorithmParameters.equals(other.signatureAlgorithmParameters))
    {
      return false;
    }
    if (contentNames != null && !contentNames.equals(other.contentNames))
    {
      return false;
    }
    if (validationStartTime != null && !validationStartTime.equals(other.validationStartTime))
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // The hash depends on signatureSizeCheck alone, so results that differ only in inherited
    // fields get the same hash code.
    return Objects.hash(signatureSizeCheck);
  }

}
