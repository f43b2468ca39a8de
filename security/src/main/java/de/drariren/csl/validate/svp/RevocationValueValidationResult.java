package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.CRLAdapter;
import de.drariren.csl.svp.OCSPAdapter;
import de.drariren.csl.svp.RevocationValueValidationResultExt;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.commons.RevocationStatus;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.security.cert.X509CRL;
import java.util.Date;
import java.util.Objects;

import org.bouncycastle.cert.ocsp.OCSPResp;

/**
 * The propOrder entries are Java field names, not XML names, so crlIssuerCheckResult is listed
 * here even though its element is named CRLIssuerCheckResult.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RevocationValueValidationResult", propOrder = { "ocsp", "crl", "informationSource", "freshnessCheckResult", "certHashCheckResult",
                                                                 "crlIssuerCheckResult", "revocationValueTrustCheckResult", "updateValueCheckResult",
                                                                 "thisUpdate", "nextUpdate", "objectTypeID", "requestDuration", "status", "url",
                                                                 "archiveCutoff", "archiveCutoffOrigin" })
public class RevocationValueValidationResult extends SignatureValidationResult implements Serializable,
                                                Cloneable,
                                                RevocationValueValidationResultExt {

  // The adapter turns the OCSP response into a String, written as base64Binary. The type attribute
  // tells JAXB to bind the field as that string.
  @XmlJavaTypeAdapter(OCSPAdapter.class)
  @XmlElement(type = String.class)
  @XmlSchemaType(name = "base64Binary")
  protected OCSPResp                        ocsp;
  // The CRL is carried the same way as the OCSP response: as a String from CRLAdapter, written as
  // base64Binary.
  @XmlJavaTypeAdapter(CRLAdapter.class)
  @XmlElement(type = String.class)
  @XmlSchemaType(name = "base64Binary")
  protected X509CRL                         crl;
  // InformationSource is carried as a string through Adapter13.
  @XmlJavaTypeAdapter(Adapter13.class)
  @XmlElement(type = String.class)
  protected InformationSource               informationSource;
  protected ValidationResult                freshnessCheckResult;
  protected ValidationResult                certHashCheckResult;
  // The explicit name gives this element a capitalized name. The other result fields use their
  // field names.
  @XmlElement(name = "CRLIssuerCheckResult")
  protected ValidationResult                crlIssuerCheckResult;
  @XmlElement(name = "RevocationValueTrustCheckResult")
  protected ValidationResult                revocationValueTrustCheckResult;
  protected ValidationResult                updateValueCheckResult;
  // thisUpdate is the only element this class marks required. It shares Adapter1 and the dateTime
  // type with nextUpdate and archiveCutoff.
  @XmlElement(required = true, type = String.class)
  @XmlJavaTypeAdapter(Adapter1.class)
  @XmlSchemaType(name = "dateTime")
  protected Date                            thisUpdate;
  @XmlElement(type = String.class)
  @XmlJavaTypeAdapter(Adapter1.class)
  @XmlSchemaType(name = "dateTime")
  protected Date                            nextUpdate;
  protected String                          objectTypeID;
  // Because the field is primitive, the value defaults to 0 rather than null and is always present
  // when marshalled.
  protected long                            requestDuration;
  // The revocation status is carried as a string through Adapter18.
  @XmlJavaTypeAdapter(Adapter18.class)
  @XmlElement(type = String.class)
  protected RevocationStatus                status;
  @XmlSchemaType(name = "anyURI")
  protected String                          url;
  @XmlElement(name = "ArchiveCutoff", type = String.class)
  @XmlJavaTypeAdapter(Adapter1.class)
  @XmlSchemaType(name = "dateTime")
  protected Date                            archiveCutoff;
  // ArchiveCutoffOrigin is written as plain xs:string content under a capitalized element name.
  @XmlElement(name = "ArchiveCutoffOrigin")
  @XmlSchemaType(name = "string")
  protected ArchiveCutoffOrigin             archiveCutoffOrigin;

  /**
   * Gets the value of the ocsp property.
   * 
   * @return
   *     possible object is
   *     {@link OCSPResp }
   */
  @Override
  public OCSPResp getOcsp() {
    // The getters marked @Override implement members inherited from a supertype. Their names and
    // return types cannot change here alone.
    return ocsp;
  }

  /**
   * Sets the value of the ocsp property.
   * 
   * @param value
   *     allowed object is
   *     {@link OCSPResp }
   */
  public void setOcsp(OCSPResp value) {
    this.ocsp = value;
  }

  /**
   * Gets the value of the crl property.
   * 
   * @return
   *     possible object is
   *     {@link X509CRL }
   */
  @Override
  public X509CRL getCrl() {
    return crl;
  }

  /**
   * Sets the value of the crl property.
   * 
   * @param value
   *     allowed object is
   *     {@link X509CRL }
   */
  public void setCrl(X509CRL value) {
    this.crl = value;
  }

  /**
   * Gets the value of the informationSource property.
   * 
   * @return
   *     possible object is
   *     {@link InformationSource }
   */
  public InformationSource getInformationSource() {
    return informationSource;
  }

  /**
   * Sets the value of the informationSource property.
   * 
   * @param value
   *     allowed object is
   *     {@link InformationSource }
   */
  public void setInformationSource(InformationSource value) {
    this.informationSource = value;
  }

  /**
   * Gets the value of the freshnessCheckResult property.
   * 
   * @return
   *     possible object is
   *     {@link ValidationResult }
   */
  @Override
  public ValidationResult getFreshnessCheckResult() {
    return freshnessCheckResult;
  }

  /**
   * Sets the value of the freshnessCheckResult property.
   * 
   * @param value
   *     allowed object is
   *     {@link ValidationResult }
   */
  public void setFreshnessCheckResult(ValidationResult value) {
    this.freshnessCheckResult = value;
  }

  /**
   * Gets the value of the certHashCheckResult property.
   * 
   * @return
   *     possible object is
   *     {@link ValidationResult }
   */
  @Override
  public ValidationResult getCertHashCheckResult() {
    return certHashCheckResult;
  }

  /**
   * Sets the value of the certHashCheckResult property.
   * 
   * @param value
   *     allowed object is
   *     {@link ValidationResult }
   */
  public void setCertHashCheckResult(ValidationResult value) {
    this.certHashCheckResult = value;
  }

  /**
   * Gets the value of the crlIssuerCheckResult property.
   * 
   * @return
   *     possible object is
   *     {@link ValidationResult }
   */
  @Override
  public ValidationResult getCRLIssuerCheckResult() {
    return crlIssuerCheckResult;
  }

  /**
   * Sets the value of the crlIssuerCheckResult property.
   * 
   * @param value
   *     allowed object is
   *     {@link ValidationResult }
   */
  public void setCRLIssuerCheckResult(ValidationResult value) {
    this.crlIssuerCheckResult = value;
  }

  /**
   * Gets the value of the revocationValueTrustCheckResult property.
   * 
   * @return
   *     possible object is
   *     {@link ValidationResult }
   */
  @Override
  public ValidationResult getRevocationValueTrustCheckResult() {
    return revocationValueTrustCheckResult;
  }

  /**
   * Sets the value of the revocationValueTrustCheckResult property.
   * 
   * @param value
   *     allowed object is
   *     {@link ValidationResult }
   */
  public void setRevocationValueTrustCheckResult(ValidationResult value) {
    this.revocationValueTrustCheckResult = value;
  }

  /**
   * Gets the value of the updateValueCheckResult property.
   * 
   * @return
   *     possible object is
   *     {@link ValidationResult }
   */
  @Override
  public ValidationResult getUpdateValueCheckResult() {
    return updateValueCheckResult;
  }

  /**
   * Sets the value of the updateValueCheckResult property.
   * 
   * @param value
   *     allowed object is
   *     {@link ValidationResult }
   */
  public void setUpdateValueCheckResult(ValidationResult value) {
    this.updateValueCheckResult = value;
  }

  /**
   * Gets the value of the thisUpdate property.
   * 
   * @return
   *     possible object is
   *     {@link Date }
   */
  public Date getThisUpdate() {
    // The stored Date instance is returned, not a copy, so a caller that modifies it also modifies
    // this result.
    return thisUpdate;
  }

  /**
   * Sets the value of the thisUpdate property.
   * 
   * @param value
   *     allowed object is
   *     {@link Date }
   */
  public void setThisUpdate(Date value) {
    // The given Date is stored as is. Later changes by the caller show up here.
    this.thisUpdate = value;
  }

  /**
   * Gets the value of the nextUpdate property.
   * 
   * @return
   *     possible object is
   *     {@link Date }
   */
  public Date getNextUpdate() {
    return nextUpdate;
  }

  /**
   * Sets the value of the nextUpdate property.
   * 
   * @param value
   *     allowed object is
   *     {@link Date }
   */
  public void setNextUpdate(Date value) {
    this.nextUpdate = value;
  }

  /**
   * Gets the value of the objectTypeID property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   */
  public String getObjectTypeID() {
    return objectTypeID;
  }

  /**
   * Sets the value of the objectTypeID property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   */
  public void setObjectTypeID(String value) {
    this.objectTypeID = value;
  }

  /**
   * Gets the value of the requestDuration property.
   */
  public long getRequestDuration() {
    return requestDuration;
  }

  /**
   * Sets the value of the requestDuration property.
   */
  public void setRequestDuration(long value) {
    this.requestDuration = value;
  }

  /**
   * Gets the value of the status property.
   * 
   * @return
   *     possible object is
   *     {@link RevocationStatus }
   */
  public RevocationStatus getStatus() {
    return status;
  }

  /**
   * Sets the value of the status property.
   * 
   * @param value
   *     allowed object is
   *     {@link RevocationStatus }
   */
  public void setStatus(RevocationStatus value) {
    this.status = value;
  }

  /**
   * Gets the value of the url property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   */
  public String getUrl() {
    return url;
  }

  /**
   * Sets the value of the url property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   */
  public void setUrl(String value) {
    this.url = value;
  }

  /**
   * Gets the value of the archiveCutoff property.
   * 
   * @return
   *     possible object is
   *     {@link Date }
   */
  public Date getArchiveCutoff() {
    return archiveCutoff;
  }

  /**
   * Sets the value of the archiveCutoff property.
   * 
   * @param value
   *     allowed object is
   *     {@link Date }
   */
  public void setArchiveCutoff(Date value) {
    this.archiveCutoff = value;
  }

  /**
   * Gets the value of the archiveCutoffOrigin property.
   * 
   * @return
   *     possible object is
   *     {@link ArchiveCutoffOrigin }
   */
  public ArchiveCutoffOrigin getArchiveCutoffOrigin() {
    return archiveCutoffOrigin;
  }

  /**
   * Sets the value of the archiveCutoffOrigin property.
   * 
   * @param value
   *     allowed object is
   *     {@link ArchiveCutoffOrigin }
   */
  public void setArchiveCutoffOrigin(ArchiveCutoffOrigin value) {
    this.archiveCutoffOrigin = value;
  }

  @Override
  public RevocationValueValidationResult cloneInstance() {
    try {
      return (RevocationValueValidationResult) super.clone();
    }
    catch (Exception exception) {
      // Any failure from the superclass clone, including a failed cast, becomes an unchecked
      // exception with the original as cause.
      throw new RuntimeException(exception);
    }
  }

  @Override
  public Object clone() {
    return cloneInstance();
  }

  @Override
  public boolean equals(Object anObject) {
    if (this == anObject) {
      return true;
    }

    if (anObject == null) {
      return false;
    }

    // Using getClass() means a subclass instance never equals an instance of this class.
    if (getClass() != anObject.getClass()) {
      return false;
    }

    RevocationValueValidationResult other = (RevocationValueValidationResult)anObject;

    if (!Objects.equals(ocsp, other.ocsp)) {
      return false;
    }

    if (!Objects.equals(crl, other.crl)) {
      return false;
    }

    if (!Objects.equals(informationSource, other.informationSource)) {
      return false;
    }

    if (!Objects.equals(freshnessCheckResult, other.freshnessCheckResult)) {
      return false;
    }

    if (!Objects.equals(certHashCheckResult, other.certHashCheckResult)) {
      return false;
    }

    if (!Objects.equals(crlIssuerCheckResult, other.crlIssuerCheckResult)) {
      return false;
    }

    if (!Objects.equals(revocationValueTrustCheckResult, other.revocationValueTrustCheckResult)) {
      return false;
    }

    if (!Objects.equals(updateValueCheckResult, other.updateValueCheckResult)) {
      return false;
    }

    if (!Objects.equals(thisUpdate, other.thisUpdate)) {
      return false;
    }

    if (!Objects.equals(nextUpdate, other.nextUpdate)) {
      return false;
    }

    if (!Objects.equals(objectTypeID, other.objectTypeID)) {
      return false;
    }

    // The primitive duration is compared by value, so 0 on one side and 250 on the other makes the
    // results unequal.
    if (requestDuration != other.requestDuration) {
      return false;
    }

    if (!Objects.equals(status, other.status)) {
      return false;
    }

    if (!Objects.equals(url, other.url)) {
      return false;
    }

    if (!Objects.equals(archiveCutoff, other.archiveCutoff)) {
      return false;
    }

    if (!Objects.equals(archiveCutoffOrigin, other.archiveCutoffOrigin)) {
      return false;
    }

    // From here on, inherited fields are compared, so two results that differ only in inherited
    // data are not equal.
    if (!Objects.equals(signatureMathCheck, other.signatureMathCheck)) {
      return false;
    }

    if (!Objects.equals(signatureAlgorithmValidityAtBestPOE, other.signatureAlgorithmValidityAtBestPOE)) {
      return false;
    }

    if (!Objects.equals(signatureAlgorithmValidityAtClaimedSigningTime, other.signatureAlgorithmValidityAtClaimedSigningTime)) {
      return false;
    }

    if (!Objects.equals(signatureAlgorithmValidityAtValidationDate, other.signatureAlgorithmValidityAtValidationDate)) {
      return false;
    }

    if (!Objects.equals(bestSignatureTime, other.bestSignatureTime)) {
      return false;
    }

    if (!Objects.equals(bestSignatureTimeType, other.bestSignatureTimeType)) {
      return false;
    }

    if (!Objects.equals(signatureAlgorithmExpirationDateSign, other.signatureAlgorithmExpirationDateSign)) {
      return false;
    }

    if (!Objects.equals(signatureAlgorithmExpirationDateVal, other.signatureAlgorithmExpirationDateVal)) {
      return false;
    }

    if (!Objects.equals(claimedSigningTime, other.claimedSigningTime)) {
      return false;
    }

    if (!Objects.equals(timestampDelayCheck, other.timestampDelayCheck)) {
      return false;
    }

    if (!Objects.equals(timestampOrderingCheck, other.timestampOrderingCheck)) {
      return false;
    }

    if (policyReference != other.policyReference) {
      return false;
    }

    if (!Objects.equals(parseError, other.parseError)) {
      return false;
    }

    if (!Objects.equals(algorithmCatalogInformation, other.algorithmCatalogInformation)) {
      return false;
    }

    if (!Objects.equals(claimedSigningTimeCheck, other.claimedSigningTimeCheck)) {
      return false;
    }

    if (!Objects.equals(signatureClass, other.signatureClass)) {
      return false;
    }

    if (!Objects.equals(signingCertificateUsageCheck, other.signingCertificateUsageCheck)) {
      return false;
    }

    if (!Objects.equals(signingCertificateValidationResult, other.signingCertificateValidationResult)) {
      return false;
    }

    if (!Objects.equals(signatureTimestampResults, other.signatureTimestampResults)) {
      return false;
    }

    if (!Objects.equals(signedDataTimestampResults, other.signedDataTimestampResults)) {
      return false;
    }

    if (!Objects.equals(attributeCertificateValidationResults, other.attributeCertificateValidationResults)) {
      return false;
    }

    if (!Objects.equals(signatureAlgorithm, other.signatureAlgorithm)) {
      return false;
    }

    if (!Objects.equals(signatureAlgorithmParameters, other.signatureAlgorithmParameters)) {
      return false;
    }

    if (!Objects.equals(contentNames, other.contentNames)) {
      return false;
    }

    if (!Objects.equals(validationStartTime, other.validationStartTime)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Only fields declared in this class feed the hash, with requestDuration boxed to a Long.
    // Results that differ only in inherited fields share a hash.
    return Objects.hash(ocsp,
                        crl,
                        informationSource,
                        freshnessCheckResult,
                        certHashCheckResult,
                        crlIssuerCheckResult,
                        revocationValueTrustCheckResult,
                        updateValueCheckResult,
                        thisUpdate,
                        nextUpdate,
                        objectTypeID,
                        requestDuration,
                        status,
                        url,
                        archiveCutoff,
                        archiveCutoffOrigin);
  }

  private static final long serialVersionUID = -2852692637168295273L;
}
