/*
 * Holds the outcome of validating a JAdES signature by adding a JWS header check and the raw
 * message digest bytes to the fields inherited from the AdES result type. JAXB reads and writes
 * the fields directly and emits the two local elements in the order given by propOrder. Equality
 * compares these two fields and every inherited field checked in equals, with byte arrays compared
 * by content. The hash covers only the two local fields. Copies are made through cloneInstance,
 * which clone delegates to.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.jades.JAdESSignatureValidationResultExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * This type contains the result of a JAdES signature validation.
 *
 * <p>
 * Java class for JAdESSignatureValidationResult complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JAdESSignatureValidationResult", propOrder =
  { "jwsHeadersCheck", "messageDigestValue" })
public class JAdESSignatureValidationResult
  extends AdESSignatureValidationResult
  implements Serializable, Cloneable, JAdESSignatureValidationResultExt
{

  // Without the explicit name, JAXB would use the field name, so the XML element would be
  // jwsHeadersCheck instead of JWSHeadersCheck.
  @XmlElement(name = "JWSHeadersCheck")
  protected ValidationResult jwsHeadersCheck;

  // Marks the element as mandatory in the XML mapping; the setter still accepts null.
  @XmlElement(required = true)
  protected byte[] messageDigestValue;


  /**
   * Gets the value of the jwsHeadersCheck property.
   *
   * @return possible object is {@link ValidationResult }
   *
   */
  @Override
  public ValidationResult getJWSHeadersCheck()
  {
    return jwsHeadersCheck;
  }

  /**
   * Sets the value of the jwsHeadersCheck property.
   *
   * @param value allowed object is {@link ValidationResult }
   *
   */
  public void setJWSHeadersCheck(ValidationResult value)
  {
    this.jwsHeadersCheck = value;
  }

  /**
   * Gets the value of the messageDigestValue property.
   *
   * @return possible object is byte[]
   *
   */
  @Override
  public byte[] getMessageDigestValue()
  {
    // Returns the stored array itself, so any change the caller makes to its bytes shows up inside
    // this result and alters equals and hashCode.
    return messageDigestValue;
  }

  /**
   * Sets the value of the messageDigestValue property.
   *
   * @param value allowed object is byte[]
   *
   */
  public void setMessageDigestValue(byte[] value)
  {
    // Keeps the caller's array reference without copying, so later changes to that array by the
    // caller are visible here.
    this.messageDigestValue = value;
  }

  @Override
  public JAdESSignatureValidationResult cloneInstance()
  {
    try
    {
      // The cast holds because clone of a JAdESSignatureValidationResult yields an object of the
      // same runtime class.
      return (JAdESSignatureValidationResult)super.clone();
    }
    catch (Exception e)
    {
      // Wraps any failure, including CloneNotSupportedException, in an unchecked exception so
      // callers of cloneInstance and clone need no checked handling.
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object clone()
  {
    // Keeps the Object return type required by clone, while callers that want the concrete type
    // call cloneInstance.
    return cloneInstance();
  }

  private static final long serialVersionUID = -1702439210788393730L;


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

    // Uses exact class comparison rather than instanceof, so an instance of a subclass never
    // equals an instance of this class, which keeps equals symmetric.
    if (getClass() != obj.getClass())
    {
      return false;
    }

    final JAdESSignatureValidationResult other = (JAdESSignatureValidationResult)obj;
    if (!Objects.equals(jwsHeadersCheck, other.jwsHeadersCheck))
    {
      return false;
    }
    // Arrays.equals compares the bytes, while Objects.equals would compare array identity. For
    // example, two separate arrays both holding bytes 1, 2, 3 count as equal, and two null arrays
    // also count as equal.
    if (!Arrays.equals(messageDigestValue, other.messageDigestValue))
    {
      return false;
    }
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
    // The inherited signatureValue is a byte array as well, so it is compared by content in the
    // same way.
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

  @Override
  public int hashCode()
  {
    // Arrays.hashCode hashes the bytes, matching the content comparison in equals. Leaving the
    // inherited fields out still meets the contract, because objects that are equal on all fields
    // are also equal on these two. For example, two results that differ only in signatureMathCheck
    // get the same hash but are not equal.
    return Objects.hash(jwsHeadersCheck, Arrays.hashCode(messageDigestValue));
  }

}
