package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.TimestampValidationResultExt;
import de.drariren.csl.uom.validate.TimestampQuality;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

/**
 * <p>
 * Java-Klasse für TimestampValidationResult complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimestampValidationResult", propOrder =
{
  "imprintCheck",
  "messageImprintAlgorithmCheck",
  "extendedKeyUsageCheck",
  "generationTime",
  "timestampQuality",
  "timestampQualificationMsgCode",
  "euQcStatement",
  "messageImprintHashAlgorithm",
  "sigCertRefCheck",
  "atsHashIndexValidationResult",
  "serial"
})
@XmlSeeAlso(
{
  // Lets a JAXB context built from this class also bind ArchiveTimestampValidationResult, so that
  // type can be marshalled and unmarshalled wherever this one is expected.
  ArchiveTimestampValidationResult.class
})
public class TimestampValidationResult
  extends ContentSignatureValidationResult
  implements Serializable, Cloneable, TimestampValidationResultExt
{

  // Each check holds its own ValidationResult. A null field means that check's result was never
  // set or was absent from the XML.
  protected ValidationResult imprintCheck;
  protected ValidationResult messageImprintAlgorithmCheck;
  protected ValidationResult extendedKeyUsageCheck;
  // Exchanged as a dateTime string through Adapter1, like the other dates in this package.
  @XmlElement(type = String.class)
  @XmlJavaTypeAdapter(Adapter1.class)
  @XmlSchemaType(name = "dateTime")
  protected Date generationTime;
  // TimestampQuality is written to XML as a string and converted back through Adapter14.
  @XmlElement(type = String.class)
  @XmlJavaTypeAdapter(Adapter14.class)
  protected TimestampQuality timestampQuality;
  // Unlike timestampQuality, this code type is mapped without an adapter.
  protected ValidationMessageCode timestampQualificationMsgCode;
  // Boxed Boolean, so an absent element stays null instead of becoming false.
  protected Boolean euQcStatement;
  protected DigestAlgorithm messageImprintHashAlgorithm;
  protected ValidationResult sigCertRefCheck;
  protected ValidationResult atsHashIndexValidationResult;
  // BigInteger holds a serial of any length without overflow.
  protected BigInteger serial;
  // Changing this value stops previously serialized instances from deserializing.
  private static final long serialVersionUID = -7423548369071945509L;

  /**
   * Gets the value of the imprintCheck property.
   *
   * @return possible object is {@link ValidationResult }
   *
   */
  @Override
  public ValidationResult getImprintCheck()
  {
    // @Override shows this getter is declared by a supertype or interface. Renaming or removing it
    // breaks that contract, and the same holds for the other annotated getters.
    return imprintCheck;
  }

  /**
   * Sets the value of the imprintCheck property.
   *
   * @param value allowed object is {@link ValidationResult }
   *
   */
  public void setImprintCheck(ValidationResult value)
  {
    this.imprintCheck = value;
  }

  /**
   * Gets the value of the messageImprintAlgorithmCheck property.
   *
   * @return possible object is {@link ValidationResult }
   *
   */
  @Override
  public ValidationResult getMessageImprintAlgorithmCheck()
  {
    return messageImprintAlgorithmCheck;
  }

  /**
   * Sets the value of the messageImprintAlgorithmCheck property.
   *
   * @param value allowed object is {@link ValidationResult }
   *
   */
  public void setMessageImprintAlgorithmCheck(ValidationResult value)
  {
    this.messageImprintAlgorithmCheck = value;
  }

  /**
   * Gets the value of the extendedKeyUsageCheck property.
   *
   * @return possible object is {@link ValidationResult }
   *
   */
  @Override
  public ValidationResult getExtendedKeyUsageCheck()
  {
    return extendedKeyUsageCheck;
  }

  /**
   * Sets the value of the extendedKeyUsageCheck property.
   *
   * @param value allowed object is {@link ValidationResult }
   *
   */
  public void setExtendedKeyUsageCheck(ValidationResult value)
  {
    this.extendedKeyUsageCheck = value;
  }

  /**
   * Gets the value of the generationTime property.
   *
   * @return possible object is {@link Date }
   *
   */
  public Date getGenerationTime()
  {
    return generationTime;
  }

  /**
   * Sets the value of the generationTime property.
   *
   * @param value allowed object is {@link Date }
   *
   */
  public void setGenerationTime(Date value)
  {
    this.generationTime = value;
  }

  /**
   * Gets the value of the timestampQuality property.
   *
   * @return possible object is {@link TimestampQuality }
   *
   */
  public TimestampQuality getTimestampQuality()
  {
    return timestampQuality;
  }

  /**
   * Sets the value of the timestampQuality property.
   *
   * @param value allowed object is {@link TimestampQuality }
   *
   */
  public void setTimestampQuality(TimestampQuality value)
  {
    this.timestampQuality = value;
  }

  /**
   * Gets the value of the timestampQualificationMsgCode property.
   *
   * @return possible object is {@link ValidationMessageCode }
   *
   */
  @Override
  public ValidationMessageCode getTimestampQualificationMsgCode()
  {
    return timestampQualificationMsgCode;
  }

  /**
   * Sets the value of the timestampQualificationMsgCode property.
   *
   * @param value allowed object is {@link ValidationMessageCode }
   *
   */
  public void setTimestampQualificationMsgCode(ValidationMessageCode value)
  {
    this.timestampQualificationMsgCode = value;
  }

  /**
   * Gets the value of the euQcStatement property.
   *
   * @return possible object is {@link Boolean }
   *
   */
  public Boolean isEuQcStatement()
  {
    // Returns null, not false, when the element was absent. Unboxing the result without a check
    // throws NullPointerException.
    return euQcStatement;
  }

  /**
   * Sets the value of the euQcStatement property.
   *
   * @param value allowed object is {@link Boolean }
   *
   */
  public void setEuQcStatement(Boolean value)
  {
    this.euQcStatement = value;
  }

  /**
   * Gets the value of the messageImprintHashAlgorithm property.
   *
   * @return possible object is {@link DigestAlgorithm }
   *
   */
  @Override
  public DigestAlgorithm getMessageImprintHashAlgorithm()
  {
    return messageImprintHashAlgorithm;
  }

  /**
   * Sets the value of the messageImprintHashAlgorithm property.
   *
   * @param value allowed object is {@link DigestAlgorithm }
   *
   */
  public void setMessageImprintHashAlgorithm(DigestAlgorithm value)
  {
    this.messageImprintHashAlgorithm = value;
  }

  /**
   * Gets the value of the sigCertRefCheck property.
   *
   * @return possible object is {@link ValidationResult }
   *
   */
  @Override
  public ValidationResult getSigCertRefCheck()
  {
    return sigCertRefCheck;
  }

  /**
   * Sets the value of the sigCertRefCheck property.
   *
   * @param value allowed object is {@link ValidationResult }
   *
   */
  @Override
  public void setSigCertRefCheck(ValidationResult value)
  {
    // Unlike the other setters here, this one is declared by a supertype, so its signature is
    // fixed by that contract.
    this.sigCertRefCheck = value;
  }

  /**
   * Gets the value of the atsHashIndexValidationResult property.
   *
   * @return possible object is {@link ValidationResult }
   *
   */
  @Override
  public ValidationResult getAtsHashIndexValidationResult()
  {
    return atsHashIndexValidationResult;
  }

  /**
   * Sets the value of the atsHashIndexValidationResult property.
   *
   * @param value allowed object is {@link ValidationResult }
   *
   */
  public void setAtsHashIndexValidationResult(ValidationResult value)
  {
    this.atsHashIndexValidationResult = value;
  }

  /**
   * Gets the value of the serial property.
   *
   * @return possible object is {@link BigInteger }
   *
   */
  public BigInteger getSerial()
  {
    return serial;
  }

  /**
   * Sets the value of the serial property.
   *
   * @param value allowed object is {@link BigInteger }
   *
   */
  public void setSerial(BigInteger value)
  {
    this.serial = value;
  }

  @Override
  public TimestampValidationResult cloneInstance()
  {
    try
    {
      // The copy comes from the superclass clone, so how deeply fields declared here and inherited
      // fields are copied is decided there.
      return (TimestampValidationResult) super.clone();
    }
    catch (Exception e)
    {
      // Turns any failure of the superclass clone into an unchecked exception, so clone() declares
      // no checked exception.
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object clone()
  {
    // Both clone entry points return the same copy.
    return cloneInstance();
  }

  @Override
  public boolean equals(final Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    // Exact class match, so an instance of any other class, subclasses included, never equals a
    // TimestampValidationResult, even with identical field values.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    TimestampValidationResult other = (TimestampValidationResult) obj;
    // The fields declared in this class are compared first, in the same order as propOrder.
    if (!Objects.equals(imprintCheck, other.imprintCheck))
    {
      return false;
    }
    if (!Objects.equals(messageImprintAlgorithmCheck, other.messageImprintAlgorithmCheck))
    {
      return false;
    }
    if (!Objects.equals(extendedKeyUsageCheck, other.extendedKeyUsageCheck))
    {
      return false;
    }
    if (!Objects.equals(generationTime, other.generationTime))
    {
      return false;
    }
    if (!Objects.equals(timestampQuality, other.timestampQuality))
    {
      return false;
    }
    if (!Objects.equals(timestampQualificationMsgCode, other.timestampQualificationMsgCode))
    {
      return false;
    }
    if (!Objects.equals(euQcStatement, other.euQcStatement))
    {
      return false;
    }
    if (!Objects.equals(messageImprintHashAlgorithm, other.messageImprintHashAlgorithm))
    {
      return false;
    }
    if (!Objects.equals(sigCertRefCheck, other.sigCertRefCheck))
    {
      return false;
    }
    if (!Objects.equals(atsHashIndexValidationResult, other.atsHashIndexValidationResult))
    {
      return false;
    }
    if (!Objects.equals(serial, other.serial))
    {
      return false;
    }
    // From here on the fields are inherited, not declared in this class, and take part in equality
    // as well.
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
    // Only the fields declared in this class feed the hash. Objects that differ only in inherited
    // fields share a hash value, which the hashing contract allows.
    return Objects.hash(imprintCheck, messageImprintAlgorithmCheck, extendedKeyUsageCheck,
                        generationTime, timestampQuality, timestampQualificationMsgCode, euQcStatement,
                        messageImprintHashAlgorithm, sigCertRefCheck, atsHashIndexValidationResult, serial);
  }
}
