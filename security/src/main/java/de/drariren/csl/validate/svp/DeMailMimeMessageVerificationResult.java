/*
 * Extends a content signature validation result with one extra outcome, the check of the signature
 * size, which JAXB writes as this type's single own element. cloneInstance and clone both return a
 * copy made by the superclass clone, with any failure wrapped in a RuntimeException. equals goes
 * through the own field and then a long list of inherited fields one at a time. hashCode hashes
 * only signatureSizeCheck. The getter and setter for the size check are plain field access.
 */
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeMailMimeMessageVerificationResult", propOrder = { "signatureSizeCheck" })
public class DeMailMimeMessageVerificationResult extends ContentSignatureValidationResult
  implements Serializable, Cloneable
{

  // Stays null until setSignatureSizeCheck is called; nothing in this class fills it in.
  protected ValidationResult signatureSizeCheck;

  private static final long serialVersionUID = -3139824148863591082L;

  public ValidationResult getSignatureSizeCheck()
  {
    return signatureSizeCheck;
  }


  public void setSignatureSizeCheck(ValidationResult value)
  {
    this.signatureSizeCheck = value;
  }

  // Narrows the superclass clone to this type and wraps any exception, checked or not, in a
  // RuntimeException so callers need not catch it.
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

  // Delegates to cloneInstance, so clone and cloneInstance always give the same result.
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
    // Requires the exact same runtime class, so a subclass instance never equals an instance of
    // this class.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    DeMailMimeMessageVerificationResult other = (DeMailMimeMessageVerificationResult)obj;
    // Each inherited field is checked by hand here. A field later added to the superclass is not
    // compared until it is listed here too. A field that is null on this side matches only a null
    // field on the other.
    if (!Objects.equals(signatureSizeCheck, other.signatureSizeCheck))
    {
      return false;
    }
    // signatureValue is an array, so Arrays.equals compares it element by element: two arrays with
    // the same contents match even if they are different objects, and two null arrays also match.
    if (!Arrays.equals(signatureValue, other.signatureValue))
    {
      return false;
    }
    if (!Objects.equals(signatureMathCheck, other.signatureMathCheck))
    {
      return false;
    }
    if (!Objects.equals(signatureAlgorithmValidityAtBestPOE, other.signatureAlgorithmValidityAtBestPOE))
    {
      return false;
    }
    if (!Objects.equals(signatureAlgorithmValidityAtClaimedSigningTime, other.signatureAlgorithmValidityAtClaimedSigningTime))
    {
      return false;
    }
    if (!Objects.equals(signatureAlgorithmValidityAtValidationDate, other.signatureAlgorithmValidityAtValidationDate))
    {
      return false;
    }
    if (!Objects.equals(bestSignatureTime, other.bestSignatureTime))
    {
      return false;
    }
    if (!Objects.equals(bestSignatureTimeType, other.bestSignatureTimeType))
    {
      return false;
    }
    if (!Objects.equals(signatureAlgorithmExpirationDateSign, other.signatureAlgorithmExpirationDateSign))
    {
      return false;
    }
    if (!Objects.equals(signatureAlgorithmExpirationDateVal, other.signatureAlgorithmExpirationDateVal))
    {
      return false;
    }
    if (!Objects.equals(claimedSigningTime, other.claimedSigningTime))
    {
      return false;
    }
    if (!Objects.equals(timestampDelayCheck, other.timestampDelayCheck))
    {
      return false;
    }
    if (!Objects.equals(timestampOrderingCheck, other.timestampOrderingCheck))
    {
      return false;
    }
    if (policyReference != other.policyReference)
    {
      return false;
    }
    if (!Objects.equals(parseError, other.parseError))
    {
      return false;
    }
    if (!Objects.equals(algorithmCatalogInformation, other.algorithmCatalogInformation))
    {
      return false;
    }
    if (!Objects.equals(claimedSigningTimeCheck, other.claimedSigningTimeCheck))
    {
      return false;
    }
    if (!Objects.equals(signatureClass, other.signatureClass))
    {
      return false;
    }
    if (!Objects.equals(signingCertificateUsageCheck, other.signingCertificateUsageCheck))
    {
      return false;
    }
    if (!Objects.equals(signingCertificateValidationResult, other.signingCertificateValidationResult))
    {
      return false;
    }
    if (!Objects.equals(signatureTimestampResults, other.signatureTimestampResults))
    {
      return false;
    }
    if (!Objects.equals(signedDataTimestampResults, other.signedDataTimestampResults))
    {
      return false;
    }
    if (!Objects.equals(attributeCertificateValidationResults, other.attributeCertificateValidationResults))
    {
      return false;
    }
    if (!Objects.equals(signatureAlgorithm, other.signatureAlgorithm))
    {
      return false;
    }
    if (!Objects.equals(signatureAlgorithmParameters, other.signatureAlgorithmParameters))
    {
      return false;
    }
    if (!Objects.equals(contentNames, other.contentNames))
    {
      return false;
    }
    if (!Objects.equals(validationStartTime, other.validationStartTime))
    {
      return false;
    }
    return true;
  }

  // Hashes just signatureSizeCheck, which equals checks first, so equal results hash alike. For
  // example, two results that both have a null size check but different signature values share a
  // hash and still compare unequal.
  @Override
  public int hashCode()
  {
    return Objects.hash(signatureSizeCheck);
  }

}
