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
 * Fields are bound directly, not through the accessors, and propOrder fixes the element order on
 * output. A field added here must also be listed in propOrder, or JAXB rejects the type.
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
    // The subclasses are named here so that a JAXB context built for this abstract type can also
    // bind them. A new subclass has to be added to this list.
    AttributeCertificateValidationResult.class,
    PublicKeyCertificateValidationResult.class
})
public abstract class CertificateValidationResult extends SignatureValidationResult implements Serializable, Cloneable, CertificateValidationResultExt
{

  // Every field stays null until its setter is called or the XML carries the element. A null field
  // is left out when marshalling.
  protected ValidationResult certChainCheck;

  protected ValidationResult revocationStatusCheck;

  // Adapter1 turns the Date into the string written as xs:dateTime and back. The element is typed
  // String because the adapter does the conversion, not JAXB.
  @XmlJavaTypeAdapter(Adapter1.class)
  @XmlElement(type = String.class)
  @XmlSchemaType(name = "dateTime")
  protected Date revocationDate;

  // The reason is carried as the string Adapter10 produces, not bound as a JAXB enum.
  @XmlJavaTypeAdapter(Adapter10.class)
  @XmlElement(type = String.class)
  protected CRLReason revocationReason;

  protected String cvsVersion;

  protected String cvsURL;

  protected ValidationResult cvsForwardedResponseSignatureValidationResult;

  protected ValidationResult cvsResponseSignatureValidationResult;

  protected ValidationResult trustCenterReliability;

  protected ValidationResult validityCheck;

  protected Principal subjectInfos;

  protected Principal issuerInfos;

  protected ValidityModelDeterminationResult validityModel;

  protected RevocationValueValidationResult revocationValueValidationResult;

  // As with revocationReason, Adapter13 converts the value to and from its string form.
  @XmlJavaTypeAdapter(Adapter13.class)
  @XmlElement(type = String.class)
  protected InformationSource informationSource;

  protected ValidationResult revocationTrustCheckResult;

  protected ForwardedCVSInfo forwardedCVSInfo;

  @Override
  public ValidationResult getCertChainCheck() {
    return certChainCheck;
  }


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


  // The copy comes from the superclass clone. Any exception it throws, checked or not, is rethrown
  // wrapped in a RuntimeException that keeps it as the cause, so callers need no try block.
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


  // This only delegates, so a subclass that overrides cloneInstance changes what clone returns as
  // well.
  @Override
  public Object clone()
  {
    return cloneInstance();
  }


  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Classes must match exactly, so an attribute certificate result never equals a public key
    // certificate result, even with identical fields.
    if (getClass() != obj.getClass())
      return false;
    CertificateValidationResult other = (CertificateValidationResult) obj;
    // A field that is null on this object is not compared, whatever the other object holds for it.
    // The same applies to each field below.
    if (certChainCheck != null) {
      if (!certChainCheck.equals(other.certChainCheck))
        return false;
    }
    if (revocationStatusCheck != null) {
      if (!revocationStatusCheck.equals(other.revocationStatusCheck))
        return false;
    }
    if (revocationDate != null) {
      if (!revocationDate.equals(other.revocationDate))
        return false;
    }
    if (revocationReason != null) {
      if (!revocationReason.equals(other.revocationReason))
        return false;
    }
    if (cvsVersion != null) {
      if (!cvsVersion.equals(other.cvsVersion))
        return false;
    }
    if (cvsURL != null) {
      if (!cvsURL.equals(other.cvsURL))
        return false;
    }
    if (cvsForwardedResponseSignatureValidationResult != null) {
      if (!cvsForwardedResponseSignatureValidationResult.equals(other.cvsForwardedResponseSignatureValidationResult))
        return false;
    }
    if (cvsResponseSignatureValidationResult != null) {
      if (!cvsResponseSignatureValidationResult.equals(other.cvsResponseSignatureValidationResult))
        return false;
    }
    if (trustCenterReliability != null) {
      if (!trustCenterReliability.equals(other.trustCenterReliability))
        return false;
    }
    if (validityCheck != null) {
      if (!validityCheck.equals(other.validityCheck))
        return false;
    }
    if (subjectInfos != null) {
      if (!subjectInfos.equals(other.subjectInfos))
        return false;
    }
    if (issuerInfos != null) {
      if (!issuerInfos.equals(other.issuerInfos))
        return false;
    }
    if (validityModel != null) {
      if (!validityModel.equals(other.validityModel))
        return false;
    }
    if (revocationValueValidationResult != null) {
      if (!revocationValueValidationResult.equals(other.revocationValueValidationResult))
        return false;
    }
    if (informationSource != null) {
      if (!informationSource.equals(other.informationSource))
        return false;
    }
    if (revocationTrustCheckResult != null) {
      if (!revocationTrustCheckResult.equals(other.revocationTrustCheckResult))
        return false;
    }
    if (forwardedCVSInfo != null) {
      if (!forwardedCVSInfo.equals(other.forwardedCVSInfo))
        return false;
    }
    // From here on the fields are inherited. They take part in equality, but hashCode does not
    // read them.
    if (signatureMathCheck != null) {
      if (!signatureMathCheck.equals(other.signatureMathCheck))
        return false;
    }
    if (signatureAlgorithmValidityAtBestPOE != null) {
      if (!signatureAlgorithmValidityAtBestPOE.equals(other.signatureAlgorithmValidityAtBestPOE))
        return false;
    }
    if (signatureAlgorithmValidityAtClaimedSigningTime != null) {
      if (!signatureAlgorithmValidityAtClaimedSigningTime.equals(other.signatureAlgorithmValidityAtClaimedSigningTime))
        return false;
    }
    if (signatureAlgorithmValidityAtValidationDate != null) {
      if (!signatureAlgorithmValidityAtValidationDate.equals(other.signatureAlgorithmValidityAtValidationDate))
        return false;
    }
    if (bestSignatureTime != null) {
      if (!bestSignatureTime.equals(other.bestSignatureTime))
        return false;
    }
    if (bestSignatureTimeType != null) {
      if (!bestSignatureTimeType.equals(other.bestSignatureTimeType))
        return false;
    }
    if (signatureAlgorithmExpirationDateSign != null) {
      if (!signatureAlgorithmExpirationDateSign.equals(other.signatureAlgorithmExpirationDateSign))
        return false;
    }
    if (signatureAlgorithmExpirationDateVal != null) {
      if (!signatureAlgorithmExpirationDateVal.equals(other.signatureAlgorithmExpirationDateVal))
        return false;
    }
    if (claimedSigningTime != null) {
      if (!claimedSigningTime.equals(other.claimedSigningTime))
        return false;
    }
    if (timestampDelayCheck != null) {
      if (!timestampDelayCheck.equals(other.timestampDelayCheck))
        return false;
    }
    if (timestampOrderingCheck != null) {
      if (!timestampOrderingCheck.equals(other.timestampOrderingCheck))
        return false;
    }
    // This field is compared with != rather than equals, and unlike the others also when it is
    // null here, so null only matches null.
    if (policyReference != other.policyReference)
      return false;
    if (parseError != null) {
      if (!parseError.equals(other.parseError))
        return false;
    }
    if (algorithmCatalogInformation != null) {
      if (!algorithmCatalogInformation.equals(other.algorithmCatalogInformation))
        return false;
    }
    if (claimedSigningTimeCheck != null) {
      if (!claimedSigningTimeCheck.equals(other.claimedSigningTimeCheck))
        return false;
    }
    if (signatureClass != null) {
      if (!signatureClass.equals(other.signatureClass))
        return false;
    }
    if (signingCertificateUsageCheck != null) {
      if (!signingCertificateUsageCheck.equals(other.signingCertificateUsageCheck))
        return false;
    }
    if (signingCertificateValidationResult != null) {
      if (!signingCertificateValidationResult.equals(other.signingCertificateValidationResult))
        return false;
    }
    if (signatureTimestampResults != null) {
      if (!signatureTimestampResults.equals(other.signatureTimestampResults))
        return false;
    }
    if (signedDataTimestampResults != null) {
      if (!signedDataTimestampResults.equals(other.signedDataTimestampResults))
        return false;
    }
    if (attributeCertificateValidationResults != null) {
      if (!attributeCertificateValidationResults.equals(other.attributeCertificateValidationResults))
        return false;
    }
    if (signatureAlgorithm != null) {
      if (!signatureAlgorithm.equals(other.signatureAlgorithm))
        return false;
    }
    if (signatureAlgorithmParameters != null) {
      if (!signatureAlgorithmParameters.equals(other.signatureAlgorithmParameters))
        return false;
    }
    if (contentNames != null) {
      if (!contentNames.equals(other.contentNames))
        return false;
    }
    if (validationStartTime != null) {
      if (!validationStartTime.equals(other.validationStartTime))
        return false;
    }
    return true;
  }


  // Only the fields declared in this class are hashed. Inherited ones such as signatureMathCheck
  // are left out.
  @Override
  public int hashCode() {
    return Objects.hash(certChainCheck, revocationStatusCheck, revocationDate,
                        revocationReason, cvsVersion, cvsURL, cvsForwardedResponseSignatureValidationResult,
                        cvsResponseSignatureValidationResult, trustCenterReliability,
                        validityCheck, subjectInfos, issuerInfos, validityModel,
                        revocationValueValidationResult, informationSource, revocationTrustCheckResult, forwardedCVSInfo);
  }

  // Changing this value makes instances serialized with the current value unreadable.
  private static final long serialVersionUID = 157102462337855797L;

}
