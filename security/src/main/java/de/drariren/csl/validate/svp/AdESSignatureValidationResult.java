package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * <p>
 * Java class for AdESSignatureValidationResult complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdESSignatureValidationResult", propOrder =
{"counterSignatureValidationResults", "sigCertRefCheck", "evidenceRecordValidationResults",
  "archiveTimestampValidationResults", "signatureAttributes"})
@XmlSeeAlso(
{CAdESSignatureValidationResult.class, JAdESSignatureValidationResult.class, PAdESRevisionValidationResult.class,
  XAdESSignatureValidationResult.class})
public class AdESSignatureValidationResult extends ContentSignatureValidationResult
  implements Serializable, Cloneable, de.drariren.csl.svp.AdESSignatureValidationResult
{

  // With FIELD access JAXB reads these fields directly, not through the getters, so a list that
  // was never touched stays null and is not marshalled.
  protected List<SignatureValidationResult> counterSignatureValidationResults;
  protected ValidationResult sigCertRefCheck;
  protected List<EvidenceRecordValidationResult> evidenceRecordValidationResults;
  protected List<ArchiveTimestampValidationResult> archiveTimestampValidationResults;
  // The field names must stay in step with propOrder; JAXB refuses to build the context when a
  // listed property is missing or an unlisted one appears.
  protected SignatureAttributesType signatureAttributes;

  // Keep this value while the serialized form stays compatible; changing it makes instances
  // serialized earlier unreadable.
  private static final long serialVersionUID = 1582130625031260116L;

  /**
   * Gets the value of the counterSignatureValidationResults property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the counterSignatureValidationResults property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getCounterSignatureValidationResults().add(newItem);
   * </pre>
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link SignatureValidationResult }
   * 
   */
  public List<SignatureValidationResult> getCounterSignatureValidationResults()
  {
    // The list is created on first access, so this getter never returns null, but even a plain
    // read leaves an empty list in the field.
    if (counterSignatureValidationResults == null)
    {
      counterSignatureValidationResults = new ArrayList<>();
    }
    return this.counterSignatureValidationResults;
  }

  /**
   * Gets the value of the sigCertRefCheck property.
   * 
   * @return
   *         possible object is
   *         {@link ValidationResult }
   */
  @Override
  public ValidationResult getSigCertRefCheck()
  {
    return sigCertRefCheck;
  }

  /**
   * Sets the value of the sigCertRefCheck property.
   * 
   * @param value
   *          allowed object is
   *          {@link ValidationResult }
   */
  @Override
  public void setSigCertRefCheck(ValidationResult value)
  {
    this.sigCertRefCheck = value;
  }

  /**
   * Gets the value of the evidenceRecordValidationResults property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the evidenceRecordValidationResults property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getEvidenceRecordValidationResults().add(newItem);
   * </pre>
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link EvidenceRecordValidationResult }
   * 
   */
  public List<EvidenceRecordValidationResult> getEvidenceRecordValidationResults()
  {
    // Created on first access, as with the counter-signature list; callers add to the returned
    // list directly.
    if (evidenceRecordValidationResults == null)
    {
      evidenceRecordValidationResults = new ArrayList<>();
    }
    return this.evidenceRecordValidationResults;
  }

  /**
   * Gets the value of the archiveTimestampValidationResults property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the archiveTimestampValidationResults
   * property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getArchiveTimestampValidationResults().add(newItem);
   * </pre>
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link ArchiveTimestampValidationResult }
   * 
   */
  @Override
  public List<ArchiveTimestampValidationResult> getArchiveTimestampValidationResults()
  {
    // Created on first access, as with the counter-signature list; callers add to the returned
    // list directly.
    if (archiveTimestampValidationResults == null)
    {
      archiveTimestampValidationResults = new ArrayList<>();
    }
    return this.archiveTimestampValidationResults;
  }

  /**
   * Gets the value of the signatureAttributes property.
   * 
   * @return
   *         possible object is
   *         {@link SignatureAttributesType }
   */
  @Override
  public SignatureAttributesType getSignatureAttributes()
  {
    return signatureAttributes;
  }

  /**
   * Sets the value of the signatureAttributes property.
   * 
   * @param value
   *          allowed object is
   *          {@link SignatureAttributesType }
   */
  public void setSignatureAttributes(SignatureAttributesType value)
  {
    this.signatureAttributes = value;
  }

  @Override
  public AdESSignatureValidationResult cloneInstance()
  {
    try
    {
      // Any failure from the parent clone is rethrown as RuntimeException, so callers of clone or
      // cloneInstance need no checked handling.
      return (AdESSignatureValidationResult)super.clone();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object clone()
  {
    // Delegates so that clone and cloneInstance always produce the same copy; cloneInstance just
    // returns it with the concrete type.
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
    // An exact class match is required, so a CAdES, JAdES, PAdES or XAdES result never equals a
    // plain AdES result or one another.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    AdESSignatureValidationResult other = (AdESSignatureValidationResult)obj;
    if (!Objects.equals(counterSignatureValidationResults, other.counterSignatureValidationResults))
    {
      return false;
    }
    if (!Objects.equals(sigCertRefCheck, other.sigCertRefCheck))
    {
      return false;
    }
    if (!Objects.equals(evidenceRecordValidationResults, other.evidenceRecordValidationResults))
    {
      return false;
    }
    if (!Objects.equals(archiveTimestampValidationResults, other.archiveTimestampValidationResults))
    {
      return false;
    }
    if (!Objects.equals(signatureAttributes, other.signatureAttributes))
    {
      return false;
    }
    // From here on, the compared fields are inherited from ContentSignatureValidationResult and
    // its parents.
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
    // policyReference is compared with != rather than equals, so both sides must hold the
    // identical value, and null only matches null.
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
    // Only the five fields declared in this class feed the hash; the inherited fields that equals
    // also compares are left out.
    return Objects.hash(counterSignatureValidationResults, sigCertRefCheck, evidenceRecordValidationResults,
                        archiveTimestampValidationResults, signatureAttributes);
  }

}
