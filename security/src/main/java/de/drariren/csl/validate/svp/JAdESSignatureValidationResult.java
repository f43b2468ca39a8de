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

  // The XML element name is set explicitly, so renaming this field leaves the XML unchanged.
  // Changing the name attribute does change the XML.
  @XmlElement(name = "JWSHeadersCheck")
  protected ValidationResult jwsHeadersCheck;

  // JAXB maps byte[] to base64Binary by default. Required by the schema, but null on the Java side
  // until set or unmarshalled.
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
    // Returns the stored array itself, so changes the caller makes to it alter this object.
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
    // Stores the given array without copying it; later changes by the caller show up here.
    this.messageDigestValue = value;
  }

  @Override
  public JAdESSignatureValidationResult cloneInstance()
  {
    try
    {
      // Returns the concrete type so callers of a copy need no cast.
      return (JAdESSignatureValidationResult)super.clone();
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

  // Fixed so that instances serialized earlier can still be deserialized.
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

    // The exact runtime class must match, so an instance of a subclass never equals an instance of
    // this class.
    if (getClass() != obj.getClass())
    {
      return false;
    }

    final JAdESSignatureValidationResult other = (JAdESSignatureValidationResult)obj;
    if (jwsHeadersCheck != null &&
      !jwsHeadersCheck.equals(other.jwsHeadersCheck))
    {
      return false;
    }
    // Arrays are compared by content; equals on an array would only match the very same instance.
    if (messageDigestValue != null &&
      !Arrays.equals(messageDigestValue, other.messageDigestValue))
    {
      return false;
    }
    // From here on the fields inherited from the superclasses are compared as well.
    if (counterSignatureValidationResults != null &&
      !counterSignatureValidationResults.equals(other.counterSignatureValidationResults))
    {
      return false;
    }
    if (sigCertRefCheck != null &&
      !sigCertRefCheck.equals(other.sigCertRefCheck))
    {
      return false;
    }
    if (evidenceRecordValidationResults != null &&
      !evidenceRecordValidationResults.equals(other.evidenceRecordValidationResults))
    {
      return false;
    }
    if (archiveTimestampValidationResults != null &&
      !archiveTimestampValidationResults.equals(other.archiveTimestampValidationResults))
    {
      return false;
    }
    if (signatureAttributes != null &&
      !signatureAttributes.equals(other.signatureAttributes))
    {
      return false;
    }
    if (signatureValue != null &&
      !Arrays.equals(signatureValue, other.signatureValue))
    {
      return false;
    }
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
    // Arrays.hashCode hashes by content, which matches Arrays.equals above; passing the array
    // itself would hash its identity. Inherited fields count in equals but not in the hash.
    return Objects.hash(jwsHeadersCheck, Arrays.hashCode(messageDigestValue));
  }

}
