/*
 * Holds the outcome of validating one certificate: results of the chain, revocation-status,
 * validity, trust-center and revocation-trust checks, the revocation date and reason, the version,
 * URL and response-signature results of the CVS that answered, subject and issuer principals, the
 * validity model and the information source. Each field has a plain setter and getter that store
 * and return the reference unchanged, and JAXB reads and writes the fields directly in the order
 * given by propOrder. cloneInstance and clone both produce a copy through the superclass clone.
 * equals compares these fields plus those declared higher in the SignatureValidationResult chain,
 * while hashCode uses only the fields declared here.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.CertificateValidationResultExt;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.ValidityModelDeterminationResult;
import de.drariren.csl.uom.validate.commons.CRLReason;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * Field access makes JAXB bind the protected fields themselves rather than the getters, and
 * propOrder fixes the order in which their elements are written; each name must match a field
 * here, so adding or renaming a field means updating this list too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateValidationResult", propOrder = {
    "certChainCheck", "revocationStatusCheck", "revocationDate",
    "revocationReason", "cvsVersion", "cvsURL", "cvsForwardedResponseSignatureValidationResult",
    "cvsResponseSignatureValidationResult", "trustCenterReliability",
    "validityCheck", "subjectInfos",
    "issuerInfos", "validityModel",
    "revocationValueValidationResult", "informationSource", "revocationTrustCheckResult", "forwardedCVSInfo"})
@XmlSeeAlso({
    // Listing the two concrete subclasses puts them in the same JAXB context, so an element typed
    // as this abstract class can be read back as either subclass.
    AttributeCertificateValidationResult.class,
    PublicKeyCertificateValidationResult.class
})
public abstract class CertificateValidationResult extends SignatureValidationResult implements Serializable, Cloneable, CertificateValidationResultExt
{

  // Stays null until a setter or unmarshalling fills it, and the getter hands back exactly that,
  // null included.
  protected ValidationResult certChainCheck;

  protected ValidationResult revocationStatusCheck;

  // Marshalled through Adapter1 as a string element of schema type dateTime rather than as a Date
  // bean.
  @XmlJavaTypeAdapter(Adapter1.class)
  @XmlElement(type = String.class)
  @XmlSchemaType(name = "dateTime")
  protected Date revocationDate;

  // Marshalled through Adapter10 as a string element instead of as the CRLReason object itself.
  @XmlJavaTypeAdapter(Adapter10.class)
  @XmlElement(type = String.class)
  protected CRLReason revocationReason;

  protected String cvsVersion;

  protected String cvsURL;

  // Kept apart from cvsResponseSignatureValidationResult below; each takes part in equals and
  // hashCode on its own.
  protected ValidationResult cvsForwardedResponseSignatureValidationResult;

  protected ValidationResult cvsResponseSignatureValidationResult;

  protected ValidationResult trustCenterReliability;

  protected ValidationResult validityCheck;

  protected Principal subjectInfos;

  protected Principal issuerInfos;

  protected ValidityModelDeterminationResult validityModel;

  protected RevocationValueValidationResult revocationValueValidationResult;

  // Marshalled through Adapter13 as a string element.
  @XmlJavaTypeAdapter(Adapter13.class)
  @XmlElement(type = String.class)
  protected InformationSource informationSource;

  protected ValidationResult revocationTrustCheckResult;

  protected ForwardedCVSInfo forwardedCVSInfo;

  // Returns the stored reference as is, which is null when nothing was set.
  @Override
  public ValidationResult getCertChainCheck() {
    return certChainCheck;
  }


  // Stores the reference as given, with no copy and no null check, so passing null clears this
  // result.
  public void setCertChainCheck(ValidationResult value) {
    this.certChainCheck = value;
  }


  @Override
  public ValidationResult getRevocationStatusCheck() {
    return revocationStatusCheck;
  }


  public void setRevocationStatusCheck(ValidationResult value) {
    this.revocationStatusCheck = value;
  }


  public Date getRevocationDate() {
    return revocationDate;
  }


  public void setRevocationDate(Date value) {
    this.revocationDate = value;
  }


  public CRLReason getRevocationReason() {
    return revocationReason;
  }


  public void setRevocationReason(CRLReason value) {
    this.revocationReason = value;
  }


  public String getCvsVersion() {
    return cvsVersion;
  }


  public void setCvsVersion(String value) {
    this.cvsVersion = value;
  }


  public String getCvsURL() {
    return cvsURL;
  }


  public void setCvsURL(String value) {
    this.cvsURL = value;
  }


  @Override
  public ValidationResult getCvsForwardedResponseSignatureValidationResult() {
    return cvsForwardedResponseSignatureValidationResult;
  }


  public void setCvsForwardedResponseSignatureValidationResult(ValidationResult value) {
    this.cvsForwardedResponseSignatureValidationResult = value;
  }


  @Override
  public ValidationResult getCvsResponseSignatureValidationResult() {
    return cvsResponseSignatureValidationResult;
  }


  public void setCvsResponseSignatureValidationResult(ValidationResult value) {
    this.cvsResponseSignatureValidationResult = value;
  }


  @Override
  public ValidationResult getTrustCenterReliability() {
    return trustCenterReliability;
  }


  public void setTrustCenterReliability(ValidationResult value) {
    this.trustCenterReliability = value;
  }


  @Override
  public ValidationResult getValidityCheck() {
    return validityCheck;
  }


  public void setValidityCheck(ValidationResult value) {
    this.validityCheck = value;
  }


  @Override
  public Principal getSubjectInfos() {
    return subjectInfos;
  }


  public void setSubjectInfos(Principal value) {
    this.subjectInfos = value;
  }


  @Override
  public Principal getIssuerInfos() {
    return issuerInfos;
  }


  public void setIssuerInfos(Principal value) {
    this.issuerInfos = value;
  }


  public ValidityModelDeterminationResult getValidityModel() {
    return validityModel;
  }


  public void setValidityModel(ValidityModelDeterminationResult value) {
    this.validityModel = value;
  }


  @Override
  public RevocationValueValidationResult getRevocationValueValidationResult() {
    return revocationValueValidationResult;
  }


  public void setRevocationValueValidationResult(RevocationValueValidationResult value) {
    this.revocationValueValidationResult = value;
  }


  public InformationSource getInformationSource() {
    return informationSource;
  }


  public void setInformationSource(InformationSource value) {
    this.informationSource = value;
  }


  @Override
  public ValidationResult getRevocationTrustCheckResult() {
    return revocationTrustCheckResult;
  }


  public void setRevocationTrustCheckResult(ValidationResult value) {
    this.revocationTrustCheckResult = value;
  }


  public ForwardedCVSInfo getForwardedCVSInfo() {
    return forwardedCVSInfo;
  }


  public void setForwardedCVSInfo(ForwardedCVSInfo value) {
    this.forwardedCVSInfo = value;
  }


  // Casts whatever the superclass clone returns to this type; no field is deep-copied in this
  // method, so nested result objects are not duplicated by it. Any exception from that call,
  // checked or not, is rethrown wrapped in a RuntimeException, so callers never have to handle
  // CloneNotSupportedException.
  @Override
  public CertificateValidationResult cloneInstance()
  {
    try {
      return (CertificateValidationResult) super.clone();
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }


  // Routes the Object.clone contract through cloneInstance, so a subclass that overrides
  // cloneInstance changes what clone returns as well.
  @Override
  public Object clone()
  {
    return cloneInstance();
  }


  // The getClass test means instances of two different subclasses are never equal even when every
  // field matches. Only fields visible in this class are compared, so fields declared in a
  // subclass are left out unless that subclass overrides this method.
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    CertificateValidationResult other = (CertificateValidationResult) obj;
    // A field that is null on this object matches only a null field in the other object.
    // The same applies to each field below.
    if (!Objects.equals(certChainCheck, other.certChainCheck))
      return false;
    if (!Objects.equals(revocationStatusCheck, other.revocationStatusCheck))
      return false;
    if (!Objects.equals(revocationDate, other.revocationDate))
      return false;
    if (!Objects.equals(revocationReason, other.revocationReason))
      return false;
    if (!Objects.equals(cvsVersion, other.cvsVersion))
      return false;
    if (!Objects.equals(cvsURL, other.cvsURL))
      return false;
    if (!Objects.equals(cvsForwardedResponseSignatureValidationResult, other.cvsForwardedResponseSignatureValidationResult))
      return false;
    if (!Objects.equals(cvsResponseSignatureValidationResult, other.cvsResponseSignatureValidationResult))
      return false;
    if (!Objects.equals(trustCenterReliability, other.trustCenterReliability))
      return false;
    if (!Objects.equals(validityCheck, other.validityCheck))
      return false;
    if (!Objects.equals(subjectInfos, other.subjectInfos))
      return false;
    if (!Objects.equals(issuerInfos, other.issuerInfos))
      return false;
    if (!Objects.equals(validityModel, other.validityModel))
      return false;
    if (!Objects.equals(revocationValueValidationResult, other.revocationValueValidationResult))
      return false;
    if (!Objects.equals(informationSource, other.informationSource))
      return false;
    if (!Objects.equals(revocationTrustCheckResult, other.revocationTrustCheckResult))
      return false;
    if (!Objects.equals(forwardedCVSInfo, other.forwardedCVSInfo))
      return false;
    // From here on the fields are not declared in this class but inherited from
    // SignatureValidationResult or its ancestors, so a field added there counts for equality only
    // once it is also listed here.
    if (!Objects.equals(signatureMathCheck, other.signatureMathCheck))
      return false;
    if (!Objects.equals(signatureAlgorithmValidityAtBestPOE, other.signatureAlgorithmValidityAtBestPOE))
      return false;
    if (!Objects.equals(signatureAlgorithmValidityAtClaimedSigningTime, other.signatureAlgorithmValidityAtClaimedSigningTime))
      return false;
    if (!Objects.equals(signatureAlgorithmValidityAtValidationDate, other.signatureAlgorithmValidityAtValidationDate))
      return false;
    if (!Objects.equals(bestSignatureTime, other.bestSignatureTime))
      return false;
    if (!Objects.equals(bestSignatureTimeType, other.bestSignatureTimeType))
      return false;
    if (!Objects.equals(signatureAlgorithmExpirationDateSign, other.signatureAlgorithmExpirationDateSign))
      return false;
    if (!Objects.equals(signatureAlgorithmExpirationDateVal, other.signatureAlgorithmExpirationDateVal))
      return false;
    if (!Objects.equals(claimedSigningTime, other.claimedSigningTime))
      return false;
    if (!Objects.equals(timestampDelayCheck, other.timestampDelayCheck))
      return false;
    if (!Objects.equals(timestampOrderingCheck, other.timestampOrderingCheck))
      return false;
    // This field is compared with != rather than equals, so null only matches null.
    if (policyReference != other.policyReference)
      return false;
    if (!Objects.equals(parseError, other.parseError))
      return false;
    if (!Objects.equals(algorithmCatalogInformation, other.algorithmCatalogInformation))
      return false;
    if (!Objects.equals(claimedSigningTimeCheck, other.claimedSigningTimeCheck))
      return false;
    if (!Objects.equals(signatureClass, other.signatureClass))
      return false;
    if (!Objects.equals(signingCertificateUsageCheck, other.signingCertificateUsageCheck))
      return false;
    if (!Objects.equals(signingCertificateValidationResult, other.signingCertificateValidationResult))
      return false;
    if (!Objects.equals(signatureTimestampResults, other.signatureTimestampResults))
      return false;
    if (!Objects.equals(signedDataTimestampResults, other.signedDataTimestampResults))
      return false;
    if (!Objects.equals(attributeCertificateValidationResults, other.attributeCertificateValidationResults))
      return false;
    if (!Objects.equals(signatureAlgorithm, other.signatureAlgorithm))
      return false;
    if (!Objects.equals(signatureAlgorithmParameters, other.signatureAlgorithmParameters))
      return false;
    if (!Objects.equals(contentNames, other.contentNames))
      return false;
    if (!Objects.equals(validationStartTime, other.validationStartTime))
      return false;
    // Reached only when every field listed above matched.
    return true;
  }


  // Uses only the 17 fields declared in this class, a subset of what equals compares, so equal
  // objects still get equal hashes while objects differing only in inherited fields collide.
  // Objects.hash passes them as one array to Arrays.hashCode, so their order here affects the
  // value and each null field adds 0.
  @Override
  public int hashCode() {
    return Objects.hash(certChainCheck, revocationStatusCheck, revocationDate,
                        revocationReason, cvsVersion, cvsURL, cvsForwardedResponseSignatureValidationResult,
                        cvsResponseSignatureValidationResult, trustCenterReliability,
                        validityCheck, subjectInfos, issuerInfos, validityModel,
                        revocationValueValidationResult, informationSource, revocationTrustCheckResult, forwardedCVSInfo);
  }

  // Fixed version number for Java serialization; changing it makes previously serialized instances
  // fail to deserialize with InvalidClassException.
  private static final long serialVersionUID = 157102462337855797L;

}
