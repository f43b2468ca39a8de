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
    if (!Objects.equals(evidenceRecordValidationResults, other.evidenceRecordValidationResults))
    {
      return false;
    }
    if (!Objects.equals(digestAlgoNameCompareCheck, other.digestAlgoNameCompareCheck))
    {
      return false;
    }
    // From here on the fields inherited from SignatureValidationResult are compared as well.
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

  @Override
  public int hashCode()
  {
    // Only the two fields declared here feed the hash; inherited fields count in equals but not in
    // hashCode.
    return Objects.hash(evidenceRecordValidationResults, digestAlgoNameCompareCheck);
  }

}
