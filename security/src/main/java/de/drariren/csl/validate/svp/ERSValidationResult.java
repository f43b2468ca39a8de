package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.ERSValidationResultExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This type contains the result of validating a EvidenceRecord.
 *
 * <p>
 * Java class for ERSValidationResult complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ERSValidationResult", propOrder =
  { "evidenceRecordValidationResults", "digestAlgoNameCompareCheck" })
public class ERSValidationResult
  extends SignatureValidationResult
  implements Serializable, Cloneable, ERSValidationResultExt
{

  // Bound through field access, so JAXB writes this list directly when unmarshalling; it stays
  // null until that happens or the getter creates it.
  protected List<EvidenceRecordValidationResult> evidenceRecordValidationResults;

  // Second in propOrder, so in XML this element always follows the evidence record results.
  protected ValidationResult digestAlgoNameCompareCheck;


  /**
   * Gets the value of the evidenceRecordValidationResults property.
   *
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the evidenceRecordValidationResults property.
   *
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getEvidenceRecordValidationResults().add(newItem);
   * </pre>
   *
   *
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link EvidenceRecordValidationResult }
   *
   *
   */
  @Override
  public List<EvidenceRecordValidationResult> getEvidenceRecordValidationResults()
  {
    // Created on first access so callers can always add through the returned list. Calling the
    // getter replaces null with an empty list, and equals below then compares that list.
    if (evidenceRecordValidationResults == null)
    {
      evidenceRecordValidationResults = new ArrayList<EvidenceRecordValidationResult>();
    }
    return this.evidenceRecordValidationResults;
  }

  /**
   * Gets the value of the digestAlgoNameCompareCheck property.
   *
   * @return possible object is {@link ValidationResult }
   *
   */
  @Override
  public ValidationResult getDigestAlgoNameCompareCheck()
  {
    return digestAlgoNameCompareCheck;
  }

  /**
   * Sets the value of the digestAlgoNameCompareCheck property.
   *
   * @param value allowed object is {@link ValidationResult }
   *
   */
  public void setDigestAlgoNameCompareCheck(ValidationResult value)
  {
    this.digestAlgoNameCompareCheck = value;
  }

  // Returns the concrete type so callers of a copy need no cast.
  @Override
  public ERSValidationResult cloneInstance()
  {
    try
    {
      return (ERSValidationResult)super.clone();
    }
    catch (Exception e)
    {
      // CloneNotSupportedException is checked; wrapping it means neither clone method has to
      // declare it.
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object clone()
  {
    // Delegates so that clone() and cloneInstance() always produce the same kind of copy.
    return cloneInstance();
  }

  // Fixed so that instances serialized earlier can still be deserialized; changing it makes them
  // unreadable.
  private static final long serialVersionUID = 7271054980699210793L;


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

    // The exact runtime class must match, so an instance of a subclass never equals an instance of
    // this class.
    if (getClass() != obj.getClass())
    {
      return false;
    }

    final ERSValidationResult other = (ERSValidationResult)obj;
    if (evidenceRecordValidationResults != null &&
      !evidenceRecordValidationResults.equals(other.evidenceRecordValidationResults))
    {
      return false;
    }
    if (digestAlgoNameCompareCheck != null &&
      !digestAlgoNameCompareCheck.equals(other.digestAlgoNameCompareCheck))
    {
      return false;
    }
    // From here on the fields inherited from SignatureValidationResult are compared as well.
    if (signatureMathCheck != null &&
      !signatureMathCheck.equals(other.signatureMathCheck))
    {
      return false;
    }
    if (signatureAlgorithmValidityAtBestPOE != null &&
      !signatureAlgorithmValidityAtBestPOE.equals(other.signatureAlgorithmValidityAtBestPOE))
    {
      return false;
    }
    if (signatureAlgorithmValidityAtClaimedSigningTime != null &&
      !signatureAlgorithmValidityAtClaimedSigningTime.equals(other.signatureAlgorithmValidityAtClaimedSigningTime))
    {
      return false;
    }
    if (signatureAlgorithmValidityAtValidationDate != null &&
      !signatureAlgorithmValidityAtValidationDate.equals(other.signatureAlgorithmValidityAtValidationDate))
    {
      return false;
    }
    if (bestSignatureTime != null &&
      !bestSignatureTime.equals(other.bestSignatureTime))
    {
      return false;
    }
    if (bestSignatureTimeType != null &&
      !bestSignatureTimeType.equals(other.bestSignatureTimeType))
    {
      return false;
    }
    if (signatureAlgorithmExpirationDateSign != null &&
      !signatureAlgorithmExpirationDateSign.equals(other.signatureAlgorithmExpirationDateSign))
    {
      return false;
    }
    if (signatureAlgorithmExpirationDateVal != null &&
      !signatureAlgorithmExpirationDateVal.equals(other.signatureAlgorithmExpirationDateVal))
    {
      return false;
    }
    if (claimedSigningTime != null &&
      !claimedSigningTime.equals(other.claimedSigningTime))
    {
      return false;
    }
    if (timestampDelayCheck != null &&
      !timestampDelayCheck.equals(other.timestampDelayCheck))
    {
      return false;
    }
    if (timestampOrderingCheck != null &&
      !timestampOrderingCheck.equals(other.timestampOrderingCheck))
    {
      return false;
    }
    if (policyReference != other.policyReference)
    {
      return false;
    }
    if (parseError != null &&
      !parseError.equals(other.parseError))
    {
      return false;
    }
    if (algorithmCatalogInformation != null &&
      !algorithmCatalogInformation.equals(other.algorithmCatalogInformation))
    {
      return false;
    }
    if (claimedSigningTimeCheck != null &&
      !claimedSigningTimeCheck.equals(other.claimedSigningTimeCheck))
    {
      return false;
    }
    if (signatureClass != null &&
      !signatureClass.equals(other.signatureClass))
    {
      return false;
    }
    if (signingCertificateUsageCheck != null &&
      !signingCertificateUsageCheck.equals(other.signingCertificateUsageCheck))
    {
      return false;
    }
    if (signingCertificateValidationResult != null &&
      !signingCertificateValidationResult.equals(other.signingCertificateValidationResult))
    {
      return false;
    }
    if (signatureTimestampResults != null &&
      !signatureTimestampResults.equals(other.signatureTimestampResults))
    {
      return false;
    }
    if (signedDataTimestampResults != null &&
      !signedDataTimestampResults.equals(other.signedDataTimestampResults))
    {
      return false;
    }
    if (attributeCertificateValidationResults != null &&
      !attributeCertificateValidationResults.equals(other.attributeCertificateValidationResults))
    {
      return false;
    }
    if (signatureAlgorithm != null &&
      !signatureAlgorithm.equals(other.signatureAlgorithm))
    {
      return false;
    }
    if (signatureAlgorithmParameters != null &&
      !signatureAlgorithmParameters.equals(other.signatureAlgorithmParameters))
    {
      return false;
    }
    if (contentNames != null &&
      !contentNames.equals(other.contentNames))
    {
      return false;
    }
    if (validationStartTime != null &&
      !validationStartTime.equals(other.validationStartTime))
    {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    // Only the two fields declared here feed the hash; inherited fields count in equals but not in
    // hashCode.
    return Objects.hash(evidenceRecordValidationResults, digestAlgoNameCompareCheck);
  }

}
