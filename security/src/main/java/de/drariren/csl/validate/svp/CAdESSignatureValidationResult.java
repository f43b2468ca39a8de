package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.cades.CAdESSignatureValidationResultExt;
import de.drariren.csl.uom.sign.SignatureType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Validation result for a CAdES signature. It adds two timestamp result lists, the SignerInfo
 * check and the signature type to the AdES result. propOrder fixes their XML order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CAdESSignatureValidationResult", propOrder = { "cAdESCTimestampValidationResult",
        "certCRLTimestampValidationResult", "signerInfoValidationResult", "signatureType" })
public class CAdESSignatureValidationResult extends AdESSignatureValidationResult implements Serializable, Cloneable,
        CAdESSignatureValidationResultExt
{

  // The XML element name starts with an upper-case letter and differs from the field name.
  // Renaming either one breaks binding of existing documents.
  @XmlElement(name = "CAdESCTimestampValidationResult")
  protected List<TimestampValidationResult> cAdESCTimestampValidationResult;

  // There is no setter; callers fill this list through its getter.
  protected List<TimestampValidationResult> certCRLTimestampValidationResult;

  protected ValidationResult signerInfoValidationResult;

  // Written to XML as a string through Adapter4, not as a structured element.
  @XmlElement(type = String.class)
  @XmlJavaTypeAdapter(Adapter4.class)
  protected SignatureType signatureType;

  // Keep this value fixed while serialized instances must stay readable. Changing it breaks
  // deserialization of older streams.
  private static final long serialVersionUID = 324074266674594782L;

  /**
   * Gets the value of the cAdESCTimestampValidationResult property.
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the
   * cAdESCTimestampValidationResult property.
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getCAdESCTimestampValidationResult().add(newItem);
   * </pre>
   * <p>
   * Objects of the following type(s) are allowed in the list {@link TimestampValidationResult }
   */
  public List<TimestampValidationResult> getCAdESCTimestampValidationResult()
  {
    // The getter never returns null. After the first call, though, the field holds an empty list
    // instead of null, and that changes what equals and hashCode see for this object.
    if (cAdESCTimestampValidationResult == null)
    {
      cAdESCTimestampValidationResult = new ArrayList<>();
    }
    return this.cAdESCTimestampValidationResult;
  }

  /**
   * Gets the value of the certCRLTimestampValidationResult property.
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the
   * certCRLTimestampValidationResult property.
   * <p>
   * For example, to add a new item, do as follows:
   *
   * <pre>
   * getCertCRLTimestampValidationResult().add(newItem);
   * </pre>
   * <p>
   * Objects of the following type(s) are allowed in the list {@link TimestampValidationResult }
   */
  public List<TimestampValidationResult> getCertCRLTimestampValidationResult()
  {
    // Same lazy creation as above. Merely reading the list replaces a null field with an empty
    // list.
    if (certCRLTimestampValidationResult == null)
    {
      certCRLTimestampValidationResult = new ArrayList<>();
    }
    return this.certCRLTimestampValidationResult;
  }

  /**
   * Gets the value of the signerInfoValidationResult property.
   *
   * @return possible object is {@link ValidationResult }
   */
  @Override
  public ValidationResult getSignerInfoValidationResult()
  {
    return signerInfoValidationResult;
  }

  /**
   * Sets the value of the signerInfoValidationResult property.
   *
   * @param value allowed object is {@link ValidationResult }
   */
  public void setSignerInfoValidationResult(ValidationResult value)
  {
    this.signerInfoValidationResult = value;
  }

  /**
   * Gets the value of the signatureType property.
   *
   * @return possible object is {@link SignatureType }
   */
  public SignatureType getSignatureType()
  {
    return signatureType;
  }

  /**
   * Sets the value of the signatureType property.
   *
   * @param value allowed object is {@link SignatureType }
   */
  public void setSignatureType(SignatureType value)
  {
    this.signatureType = value;
  }

  // Returns the copy from super.clone(), narrowed to this type. Any exception is rethrown
  // unchecked.
  @Override
  public CAdESSignatureValidationResult cloneInstance()
  {
    try
    {
      return (CAdESSignatureValidationResult)super.clone();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  // Delegates so that both clone entry points produce the same copy.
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
    // Requires the exact class, so subclass instances never compare equal to this type.
    if (getClass() != obj.getClass())
    {
      return false;
    }

    // The four fields declared here are checked first.
    CAdESSignatureValidationResult other = (CAdESSignatureValidationResult)obj;
    if (!Objects.equals(cAdESCTimestampValidationResult, other.cAdESCTimestampValidationResult))
    {
      return false;
    }

    if (!Objects.equals(certCRLTimestampValidationResult, other.certCRLTimestampValidationResult))
    {
      return false;
    }

    if (!Objects.equals(signerInfoValidationResult, other.signerInfoValidationResult))
    {
      return false;
    }

    if (!Objects.equals(signatureType, other.signatureType))
    {
      return false;
    }

    // From here on, inherited fields are read directly instead of through super.equals. A field
    // added to a superclass must be listed here to take part.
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

    if (!Objects.equals(signatureAlgorithmValidityAtClaimedSigningTime,
        other.signatureAlgorithmValidityAtClaimedSigningTime))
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
    // Only the four fields declared here feed the hash. A null list contributes 0 and an empty
    // list contributes 1, so calling a list getter can change the result.
    return Objects.hash(new Object[] { this.cAdESCTimestampValidationResult, this.certCRLTimestampValidationResult,
        this.signerInfoValidationResult, this.signatureType });
  }
}
