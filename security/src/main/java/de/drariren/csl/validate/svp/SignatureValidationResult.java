package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.SignatureValidationResultExt;
import de.drariren.csl.uom.validate.AlgorithmCatalogMetaInformation;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.SignatureAlgorithmParameter;
import de.drariren.csl.uom.validate.commons.SignatureClass;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * <p>
 * Java class for SignatureValidationResult complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureValidationResult",
  propOrder = {"signatureMathCheck",
               "signatureAlgorithmValidityAtBestPOE",
               "signatureAlgorithmValidityAtClaimedSigningTime",
               "signatureAlgorithmValidityAtValidationDate",
               "bestSignatureTime",
               "bestSignatureTimeType",
               "signatureAlgorithmExpirationDateSign",
               "signatureAlgorithmExpirationDateVal",
               "claimedSigningTime",
               "timestampDelayCheck",
               "timestampOrderingCheck",
               "policyReference",
               "parseError",
               "algorithmCatalogInformation",
               "claimedSigningTimeCheck",
               "signatureClass",
               "signingCertificateUsageCheck",
               "signingCertificateValidationResult",
               "signatureTimestampResults",
               "signedDataTimestampResults",
               "attributeCertificateValidationResults",
               "signatureAlgorithm",
               "signatureAlgorithmParameters",
               "contentNames",
               "validationStartTime"})
@XmlSeeAlso({CertificateValidationResult.class,
             RevocationValueValidationResult.class,
             ERSValidationResult.class,
             ContentSignatureValidationResult.class})
public class SignatureValidationResult implements Serializable, Cloneable, SignatureValidationResultExt
{

  // XML element order follows propOrder on the class, and every mapped field must be listed there.
  // Renaming or adding a field means updating that list as well.
  @SuppressWarnings("CheckStyle")
  protected ValidationResult signatureMathCheck;
  @SuppressWarnings("CheckStyle")
  protected AlgorithmValidityResult signatureAlgorithmValidityAtBestPOE;
  @SuppressWarnings("CheckStyle")
  protected AlgorithmValidityResult signatureAlgorithmValidityAtClaimedSigningTime;
  @SuppressWarnings("CheckStyle")
  protected AlgorithmValidityResult signatureAlgorithmValidityAtValidationDate;
  // Written as a string through its adapter, as type = String.class states. required only makes
  // the element mandatory in the schema; the field can still be null in Java.
  @XmlElement(required = true,
    type = String.class)
  @XmlJavaTypeAdapter(Adapter1.class)
  @XmlSchemaType(name = "dateTime")
  protected Date bestSignatureTime;
  // DateType is likewise carried as a plain string through its adapter, not as a nested element.
  @XmlElement(required = true,
    type = String.class)
  @XmlJavaTypeAdapter(Adapter6.class)
  protected DateType bestSignatureTimeType;
  // Unlike bestSignatureTime and claimedSigningTime this date is optional, so a null value is
  // simply left out of the XML.
  @XmlElement(type = String.class)
  @XmlJavaTypeAdapter(Adapter1.class)
  @XmlSchemaType(name = "dateTime")
  protected Date signatureAlgorithmExpirationDateSign;
  @XmlElement(type = String.class)
  @XmlJavaTypeAdapter(Adapter1.class)
  @XmlSchemaType(name = "dateTime")
  protected Date signatureAlgorithmExpirationDateVal;
  @XmlElement(required = true,
    type = String.class)
  @XmlJavaTypeAdapter(Adapter1.class)
  @XmlSchemaType(name = "dateTime")
  protected Date claimedSigningTime;
  @SuppressWarnings("CheckStyle")
  protected ValidationResult timestampDelayCheck;
  @SuppressWarnings("CheckStyle")
  protected ValidationResult timestampOrderingCheck;
  // Primitive, so it reads 0 when never set and can never be absent. equals compares it directly
  // and hashCode boxes it.
  protected int policyReference;
  @SuppressWarnings("CheckStyle")
  protected ValidationResult parseError;
  @SuppressWarnings("CheckStyle")
  protected AlgorithmCatalogMetaInformation algorithmCatalogInformation;
  @SuppressWarnings("CheckStyle")
  protected ValidationResult claimedSigningTimeCheck;
  // SignatureClass is written as a string through its adapter rather than as its own element type.
  @XmlJavaTypeAdapter(Adapter9.class)
  @XmlElement(type = String.class)
  protected SignatureClass signatureClass;
  @SuppressWarnings("CheckStyle")
  protected ValidationResult signingCertificateUsageCheck;
  @SuppressWarnings("CheckStyle")
  protected PublicKeyCertificateValidationResult signingCertificateValidationResult;
  // The list fields stay null until their getter first runs, and none of them has a setter.
  @SuppressWarnings("CheckStyle")
  protected List<TimestampValidationResult> signatureTimestampResults;
  @SuppressWarnings("CheckStyle")
  protected List<TimestampValidationResult> signedDataTimestampResults;
  @SuppressWarnings("CheckStyle")
  protected List<AttributeCertificateValidationResult> attributeCertificateValidationResults;
  @SuppressWarnings("CheckStyle")
  protected SignatureAlgorithm signatureAlgorithm;
  // This field and the next two set their element names explicitly in upper camel case, so
  // renaming them does not change the XML. For the fields above, the element name follows the
  // field name.
  @XmlElement(name = "SignatureAlgorithmParameters")
  protected List<SignatureAlgorithmParameter> signatureAlgorithmParameters;
  @XmlElement(name = "ContentNames")
  protected List<String> contentNames;
  @XmlElement(name = "ValidationStartTime",
    type = String.class)
  @XmlJavaTypeAdapter(Adapter1.class)
  @XmlSchemaType(name = "dateTime")
  protected Date validationStartTime;

  /**
   * Gets the value of the signatureMathCheck property.
   * 
   * @return possible object is {@link ValidationResult }
   * 
   */
  @Override
  public ValidationResult getSignatureMathCheck()
  {
    // Getters marked @Override implement SignatureValidationResultExt, so their names and return
    // types are fixed by that interface.
    return signatureMathCheck;
  }

  /**
   * Sets the value of the signatureMathCheck property.
   * 
   * @param value
   *          allowed object is {@link ValidationResult }
   * 
   */
  public void setSignatureMathCheck(ValidationResult value)
  {
    this.signatureMathCheck = value;
  }

  /**
   * Gets the value of the signatureAlgorithmValidityAtBestPOE property.
   * 
   * @return possible object is {@link AlgorithmValidityResult }
   * 
   */
  @Override
  public AlgorithmValidityResult getSignatureAlgorithmValidityAtBestPOE()
  {
    return signatureAlgorithmValidityAtBestPOE;
  }

  /**
   * Sets the value of the signatureAlgorithmValidityAtBestPOE property.
   * 
   * @param value
   *          allowed object is {@link AlgorithmValidityResult }
   * 
   */
  public void setSignatureAlgorithmValidityAtBestPOE(AlgorithmValidityResult value)
  {
    this.signatureAlgorithmValidityAtBestPOE = value;
  }

  /**
   * Gets the value of the signatureAlgorithmValidityAtClaimedSigningTime property.
   * 
   * @return possible object is {@link AlgorithmValidityResult }
   * 
   */
  @Override
  public AlgorithmValidityResult getSignatureAlgorithmValidityAtClaimedSigningTime()
  {
    return signatureAlgorithmValidityAtClaimedSigningTime;
  }

  /**
   * Sets the value of the signatureAlgorithmValidityAtClaimedSigningTime property.
   * 
   * @param value
   *          allowed object is {@link AlgorithmValidityResult }
   * 
   */
  public void setSignatureAlgorithmValidityAtClaimedSigningTime(AlgorithmValidityResult value)
  {
    this.signatureAlgorithmValidityAtClaimedSigningTime = value;
  }

  /**
   * Gets the value of the signatureAlgorithmValidityAtValidationDate property.
   * 
   * @return possible object is {@link AlgorithmValidityResult }
   * 
   */
  @Override
  public AlgorithmValidityResult getSignatureAlgorithmValidityAtValidationDate()
  {
    return signatureAlgorithmValidityAtValidationDate;
  }

  /**
   * Sets the value of the signatureAlgorithmValidityAtValidationDate property.
   * 
   * @param value
   *          allowed object is {@link AlgorithmValidityResult }
   * 
   */
  public void setSignatureAlgorithmValidityAtValidationDate(AlgorithmValidityResult value)
  {
    this.signatureAlgorithmValidityAtValidationDate = value;
  }

  /**
   * Gets the value of the bestSignatureTime property.
   * 
   * @return possible object is {@link Date }
   * 
   */
  public Date getBestSignatureTime()
  {
    // Returns the stored Date itself; Date is mutable, so a caller changing it alters this result.
    return bestSignatureTime;
  }

  /**
   * Sets the value of the bestSignatureTime property.
   * 
   * @param value
   *          allowed object is {@link Date }
   * 
   */
  public void setBestSignatureTime(Date value)
  {
    // Keeps the caller's Date object, not a copy.
    this.bestSignatureTime = value;
  }

  /**
   * Gets the value of the bestSignatureTimeType property.
   * 
   * @return possible object is {@link DateType }
   * 
   */
  public DateType getBestSignatureTimeType()
  {
    return bestSignatureTimeType;
  }

  /**
   * Sets the value of the bestSignatureTimeType property.
   * 
   * @param value
   *          allowed object is {@link DateType }
   * 
   */
  public void setBestSignatureTimeType(DateType value)
  {
    this.bestSignatureTimeType = value;
  }

  /**
   * Gets the value of the signatureAlgorithmExpirationDateSign property.
   * 
   * @return possible object is {@link Date }
   * 
   */
  public Date getSignatureAlgorithmExpirationDateSign()
  {
    return signatureAlgorithmExpirationDateSign;
  }

  /**
   * Sets the value of the signatureAlgorithmExpirationDateSign property.
   * 
   * @param value
   *          allowed object is {@link Date }
   * 
   */
  public void setSignatureAlgorithmExpirationDateSign(Date value)
  {
    this.signatureAlgorithmExpirationDateSign = value;
  }

  /**
   * Gets the value of the signatureAlgorithmExpirationDateVal property.
   * 
   * @return possible object is {@link Date }
   * 
   */
  public Date getSignatureAlgorithmExpirationDateVal()
  {
    return signatureAlgorithmExpirationDateVal;
  }

  /**
   * Sets the value of the signatureAlgorithmExpirationDateVal property.
   * 
   * @param value
   *          allowed object is {@link Date }
   * 
   */
  public void setSignatureAlgorithmExpirationDateVal(Date value)
  {
    this.signatureAlgorithmExpirationDateVal = value;
  }

  /**
   * Gets the value of the claimedSigningTime property.
   * 
   * @return possible object is {@link Date }
   * 
   */
  public Date getClaimedSigningTime()
  {
    return claimedSigningTime;
  }

  /**
   * Sets the value of the claimedSigningTime property.
   * 
   * @param value
   *          allowed object is {@link Date }
   * 
   */
  public void setClaimedSigningTime(Date value)
  {
    this.claimedSigningTime = value;
  }

  /**
   * Gets the value of the timestampDelayCheck property.
   * 
   * @return possible object is {@link ValidationResult }
   * 
   */
  @Override
  public ValidationResult getTimestampDelayCheck()
  {
    return timestampDelayCheck;
  }

  /**
   * Sets the value of the timestampDelayCheck property.
   * 
   * @param value
   *          allowed object is {@link ValidationResult }
   * 
   */
  public void setTimestampDelayCheck(ValidationResult value)
  {
    this.timestampDelayCheck = value;
  }

  /**
   * Gets the value of the timestampOrderingCheck property.
   * 
   * @return possible object is {@link ValidationResult }
   * 
   */
  @Override
  public ValidationResult getTimestampOrderingCheck()
  {
    return timestampOrderingCheck;
  }

  /**
   * Sets the value of the timestampOrderingCheck property.
   * 
   * @param value
   *          allowed object is {@link ValidationResult }
   * 
   */
  public void setTimestampOrderingCheck(ValidationResult value)
  {
    this.timestampOrderingCheck = value;
  }

  /**
   * Gets the value of the policyReference property.
   * 
   */
  public int getPolicyReference()
  {
    return policyReference;
  }

  /**
   * Sets the value of the policyReference property.
   * 
   */
  public void setPolicyReference(int value)
  {
    this.policyReference = value;
  }

  /**
   * Gets the value of the parseError property.
   * 
   * @return possible object is {@link ValidationResult }
   * 
   */
  @Override
  public ValidationResult getParseError()
  {
    return parseError;
  }

  /**
   * Sets the value of the parseError property.
   * 
   * @param value
   *          allowed object is {@link ValidationResult }
   * 
   */
  public void setParseError(ValidationResult value)
  {
    this.parseError = value;
  }

  /**
   * Gets the value of the algorithmCatalogInformation property.
   * 
   * @return possible object is {@link AlgorithmCatalogMetaInformation }
   * 
   */
  public AlgorithmCatalogMetaInformation getAlgorithmCatalogInformation()
  {
    return algorithmCatalogInformation;
  }

  /**
   * Sets the value of the algorithmCatalogInformation property.
   * 
   * @param value
   *          allowed object is {@link AlgorithmCatalogMetaInformation }
   * 
   */
  public void setAlgorithmCatalogInformation(AlgorithmCatalogMetaInformation value)
  {
    this.algorithmCatalogInformation = value;
  }

  /**
   * Gets the value of the claimedSigningTimeCheck property.
   * 
   * @return possible object is {@link ValidationResult }
   * 
   */
  @Override
  public ValidationResult getClaimedSigningTimeCheck()
  {
    return claimedSigningTimeCheck;
  }

  /**
   * Sets the value of the claimedSigningTimeCheck property.
   * 
   * @param value
   *          allowed object is {@link ValidationResult }
   * 
   */
  public void setClaimedSigningTimeCheck(ValidationResult value)
  {
    this.claimedSigningTimeCheck = value;
  }

  /**
   * Gets the value of the signatureClass property.
   * 
   * @return possible object is {@link SignatureClass }
   * 
   */
  public SignatureClass getSignatureClass()
  {
    return signatureClass;
  }

  /**
   * Sets the value of the signatureClass property.
   * 
   * @param value
   *          allowed object is {@link SignatureClass }
   * 
   */
  public void setSignatureClass(SignatureClass value)
  {
    this.signatureClass = value;
  }

  /**
   * Gets the value of the signingCertificateUsageCheck property.
   * 
   * @return possible object is {@link ValidationResult }
   * 
   */
  @Override
  public ValidationResult getSigningCertificateUsageCheck()
  {
    return signingCertificateUsageCheck;
  }

  /**
   * Sets the value of the signingCertificateUsageCheck property.
   * 
   * @param value
   *          allowed object is {@link ValidationResult }
   * 
   */
  public void setSigningCertificateUsageCheck(ValidationResult value)
  {
    this.signingCertificateUsageCheck = value;
  }

  /**
   * Gets the value of the signingCertificateValidationResult property.
   * 
   * @return possible object is {@link PublicKeyCertificateValidationResult }
   * 
   */
  @Override
  public PublicKeyCertificateValidationResult getSigningCertificateValidationResult()
  {
    return signingCertificateValidationResult;
  }

  /**
   * Sets the value of the signingCertificateValidationResult property.
   * 
   * @param value
   *          allowed object is {@link PublicKeyCertificateValidationResult }
   * 
   */
  public void setSigningCertificateValidationResult(PublicKeyCertificateValidationResult value)
  {
    this.signingCertificateValidationResult = value;
  }

  /**
   * Gets the value of the signatureTimestampResults property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
   * not a <CODE>set</CODE> method for the signatureTimestampResults property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getSignatureTimestampResults().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link TimestampValidationResult }
   * 
   */
  public List<TimestampValidationResult> getSignatureTimestampResults()
  {
    // The first call stores an empty list, so the field turns from null to empty. Objects.hash
    // counts null as 0 but an empty ArrayList as 1, so merely calling this getter changes
    // hashCode.
    if (signatureTimestampResults == null)
    {
      signatureTimestampResults = new ArrayList<>();
    }
    return this.signatureTimestampResults;
  }

  /**
   * Gets the value of the signedDataTimestampResults property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
   * not a <CODE>set</CODE> method for the signedDataTimestampResults property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getSignedDataTimestampResults().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link TimestampValidationResult }
   * 
   */
  public List<TimestampValidationResult> getSignedDataTimestampResults()
  {
    // Same lazy creation as getSignatureTimestampResults; the first call changes hashCode in the
    // same way.
    if (signedDataTimestampResults == null)
    {
      signedDataTimestampResults = new ArrayList<>();
    }
    return this.signedDataTimestampResults;
  }

  /**
   * Gets the value of the attributeCertificateValidationResults property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
   * not a <CODE>set</CODE> method for the attributeCertificateValidationResults property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getAttributeCertificateValidationResults().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link AttributeCertificateValidationResult }
   * 
   */
  public List<AttributeCertificateValidationResult> getAttributeCertificateValidationResults()
  {
    // Same lazy creation; the first call replaces null with an empty list and shifts the hash.
    if (attributeCertificateValidationResults == null)
    {
      attributeCertificateValidationResults = new ArrayList<>();
    }
    return this.attributeCertificateValidationResults;
  }

  /**
   * Gets the value of the signatureAlgorithm property.
   * 
   * @return possible object is {@link SignatureAlgorithm }
   * 
   */
  @Override
  public SignatureAlgorithm getSignatureAlgorithm()
  {
    return signatureAlgorithm;
  }

  /**
   * Sets the value of the signatureAlgorithm property.
   * 
   * @param value
   *          allowed object is {@link SignatureAlgorithm }
   * 
   */
  public void setSignatureAlgorithm(SignatureAlgorithm value)
  {
    this.signatureAlgorithm = value;
  }

  /**
   * Gets the value of the signatureAlgorithmParameters property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
   * not a <CODE>set</CODE> method for the signatureAlgorithmParameters property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getSignatureAlgorithmParameters().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link SignatureAlgorithmParameter }
   * 
   */
  public List<SignatureAlgorithmParameter> getSignatureAlgorithmParameters()
  {
    // Same lazy creation; the first call replaces null with an empty list and shifts the hash.
    if (signatureAlgorithmParameters == null)
    {
      signatureAlgorithmParameters = new ArrayList<>();
    }
    return this.signatureAlgorithmParameters;
  }

  /**
   * Gets the value of the contentNames property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
   * not a <CODE>set</CODE> method for the contentNames property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getContentNames().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link String }
   * 
   */
  public List<String> getContentNames()
  {
    // Same lazy creation; the first call replaces null with an empty list and shifts the hash.
    if (contentNames == null)
    {
      contentNames = new ArrayList<>();
    }
    return this.contentNames;
  }

  /**
   * Gets the value of the validationStartTime property.
   * 
   * @return possible object is {@link Date }
   * 
   */
  public Date getValidationStartTime()
  {
    return validationStartTime;
  }

  /**
   * Sets the value of the validationStartTime property.
   * 
   * @param value
   *          allowed object is {@link Date }
   * 
   */
  public void setValidationStartTime(Date value)
  {
    this.validationStartTime = value;
  }

  /**
   * Creates and returns a shallow copy of this object.
   */
  public SignatureValidationResult cloneInstance()
  {
    try
    {
      // Shallow copy: Dates, lists and nested results are shared. Adding to a list got from the
      // copy also changes the original, unless that list was still null when copied.
      return (SignatureValidationResult)super.clone();
    }
    catch (Exception e)
    {
      // Object.clone throws CloneNotSupportedException only for classes without Cloneable. The
      // checked exception is wrapped so callers need not handle it.
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object clone()
  {
    // Delegates so that both entry points yield the same shallow copy; cloneInstance gives the
    // typed result.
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
    // getClass rather than instanceof: an instance of a subclass never equals a plain
    // SignatureValidationResult, even with matching field values.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    final SignatureValidationResult other = (SignatureValidationResult)obj;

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

    // A primitive has no null case, so this comparison is never skipped.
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

    // List.equals compares elements pairwise in order, so the same results in a different order
    // are not equal.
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
    // policyReference is autoboxed here, and the list fields hash by their elements in order. A
    // list still null adds 0, while an empty one adds 1.
    return Objects.hash(signatureMathCheck,
                        signatureAlgorithmValidityAtBestPOE,
                        signatureAlgorithmValidityAtClaimedSigningTime,
                        signatureAlgorithmValidityAtValidationDate,
                        bestSignatureTime,
                        bestSignatureTimeType,
                        signatureAlgorithmExpirationDateSign,
                        signatureAlgorithmExpirationDateVal,
                        claimedSigningTime,
                        timestampDelayCheck,
                        timestampOrderingCheck,
                        policyReference,
                        parseError,
                        algorithmCatalogInformation,
                        claimedSigningTimeCheck,
                        signatureClass,
                        signingCertificateUsageCheck,
                        signingCertificateValidationResult,
                        signatureTimestampResults,
                        signedDataTimestampResults,
                        attributeCertificateValidationResults,
                        signatureAlgorithm,
                        signatureAlgorithmParameters,
                        contentNames,
                        validationStartTime);
  }

  // Changing this value stops instances serialized with the current value from being read back.
  @Serial
  private static final long serialVersionUID = -2096335273020315687L;

}
