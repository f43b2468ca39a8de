/*
 * Holds the preprocessed outcome of checking one certificate as a plain set of properties: the
 * names it carries, the trust lists it was matched against, the individual check results and the
 * revocation details. Each member is a private field with a getter and a setter that stores or
 * returns the value unchanged, so no method here derives, validates or cross-checks anything.
 * Fields start at Java defaults (null, false or 0) and keep them until a caller sets them, so
 * readers must expect unset values. Further state is inherited from BaseValidationResult.
 */
package de.drariren.csl.inspect.model;

import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.PublicKeyCertificateValidationResult;
import de.drariren.csl.uom.validate.commons.CRLReason;
import de.drariren.csl.uom.validate.commons.ValidationResult;

import java.math.BigInteger;
import java.util.Date;

public class PreprocessedCertificateResult extends BaseValidationResult
{

  /**
   * The full validation result kept beside the flattened fields below; replacing it through the
   * setter does not refresh any of those fields.
   */
  private PublicKeyCertificateValidationResult certificateValidationResult;

  private String commonName;

  /**
   * Defaults to false, so an object whose setter was never called reads as not a trusted anchor.
   */
  private boolean trustedAnchor;

  private String issuerCommonName;

  private String holderCommonName;

  private String holderIssuerName;

  /**
   * The holder fields are set independently of commonName and serialNumber; nothing here ties them
   * to attributeCert being true.
   */
  private BigInteger holderSerialNumber;

  private String country;

  /**
   * The wildcard type lets a facade over any certificate class be stored, and getCertificate hands
   * back the same wildcard, so callers must not assume its type parameter.
   */
  private X509CertificateBaseFacade<?> certificate;

  private DateType bestSignatureTimeType;

  /**
   * TSLInfo and lotlInfo are two separate trust-list slots, set and read independently, and either
   * may be null.
   */
  private PreprocessedTLInfo TSLInfo;

  private PreprocessedTLInfo lotlInfo;

  private ValidationResult trustCenterReliability;

  private ValidationResult baseCertificateCheck;

  /**
   * A primitive int, so 0 is both the default and a value that can be set; a reader cannot tell
   * whether setTLInfoNr was ever called.
   */
  private int TLInfoNr;

  private InformationSource informationSource;

  private ValidationResult validityCheck;

  private ValidationResult revocationStatusCheck;

  /**
   * The revocation fields from here to revocationTrustCheckResult are filled one by one, and no
   * setter checks that date, reason, update times, source and type belong together, so callers
   * must set them as a consistent group.
   */
  private Date revocationDate;

  private CRLReason revocationReason;

  private String revocationValueURL;

  private PreProcessedRevocationValueResult revocationValueResult;

  private boolean attributeCert;

  private BigInteger serialNumber;

  private InformationSource revocationInformationSource;

  /**
   * thisUpdate and nextUpdate are stored as given; nothing here checks that nextUpdate comes after
   * thisUpdate.
   */
  private Date revocationThisUpdate;

  private Date revocationNextUpdate;

  private RevocationValueType revocationValueType;

  private ValidationResult revocationTrustCheckResult;

  private CertInfo certificateDetails;

  private String certificateDownloadURL;

  /**
   * @return the certificateValidationResult
   */
  public PublicKeyCertificateValidationResult getCertificateValidationResult()
  {
    return certificateValidationResult;
  }

  /**
   * @param certificateValidationResult the certificateValidationResult to set
   */
  public void setCertificateValidationResult(PublicKeyCertificateValidationResult certificateValidationResult)
  {
    this.certificateValidationResult = certificateValidationResult;
  }

  /**
   * @return the commonName
   */
  public String getCommonName()
  {
    return commonName;
  }

  /**
   * @param commonName the commonName to set
   */
  public void setCommonName(String commonName)
  {
    this.commonName = commonName;
  }

  public void setTrustedAnchor(boolean trustedAnchor)
  {
    this.trustedAnchor = trustedAnchor;
  }

  public boolean isTrustedAnchor()
  {
    return trustedAnchor;
  }

  /**
   * The parameter is named issuer, but the value is stored in issuerCommonName.
   */
  public void setIssuerCommonName(String issuer)
  {
    this.issuerCommonName = issuer;
  }

  public String getIssuerCommonName()
  {
    return issuerCommonName;
  }

  public void setCountry(String country)
  {
    this.country = country;
  }

  public String getCountry()
  {
    return country;
  }

  public void setCertificate(X509CertificateBaseFacade<?> cert)
  {
    this.certificate = cert;
  }

  public X509CertificateBaseFacade<?> getCertificate()
  {
    return certificate;
  }

  public void setTSLInfo(PreprocessedTLInfo tslInfo)
  {
    this.TSLInfo = tslInfo;
  }

  public PreprocessedTLInfo getTSLInfo()
  {
    return TSLInfo;
  }

  public void setTrustCenterReliability(ValidationResult trustCenterReliability)
  {
    this.trustCenterReliability = trustCenterReliability;
  }

  public ValidationResult getTrustCenterReliability()
  {
    return trustCenterReliability;
  }

  public void setTLInfoNr(int nr)
  {
    this.TLInfoNr = nr;
  }

  public int getTLInfoNr()
  {
    return TLInfoNr;
  }

  public void setInformationSource(InformationSource informationSource)
  {
    this.informationSource = informationSource;
  }

  public InformationSource getInformationSource()
  {
    return informationSource;
  }

  public void setValidityCheck(ValidationResult validityCheck)
  {
    this.validityCheck = validityCheck;
  }

  public ValidationResult getValidityCheck()
  {
    return validityCheck;
  }

  public void setRevocationStatusCheck(ValidationResult revocationStatusCheck)
  {
    this.revocationStatusCheck = revocationStatusCheck;
  }

  public ValidationResult getRevocationStatusCheck()
  {
    return revocationStatusCheck;
  }

  /**
   * Stores the caller's Date object itself, so later changes to that Date are seen through
   * getRevocationDate.
   */
  public void setRevocationDate(Date revocationDate)
  {
    this.revocationDate = revocationDate;
  }

  public Date getRevocationDate()
  {
    return revocationDate;
  }

  public void setRevocationReason(CRLReason revocationReason)
  {
    this.revocationReason = revocationReason;
  }

  public CRLReason getRevocationReason()
  {
    return revocationReason;
  }

  public void setRevocationValueResult(PreProcessedRevocationValueResult revocationValueResult)
  {
    this.revocationValueResult = revocationValueResult;
  }

  public PreProcessedRevocationValueResult getRevocationValueResult()
  {
    return revocationValueResult;
  }

  /**
   * @return the baseCertificateCheck
   */
  public ValidationResult getBaseCertificateCheck()
  {
    return baseCertificateCheck;
  }

  /**
   * @param baseCertificateCheck the baseCertificateCheck to set
   */
  public void setBaseCertificateCheck(ValidationResult baseCertificateCheck)
  {
    this.baseCertificateCheck = baseCertificateCheck;
  }

  /**
   * @return the attributeCert
   */
  public boolean isAttributeCert()
  {
    return attributeCert;
  }

  /**
   * @param attributeCert the attributeCert to set
   */
  public void setAttributeCert(boolean attributeCert)
  {
    this.attributeCert = attributeCert;
  }

  public String getHolderCommonName()
  {
    return holderCommonName;
  }

  public void setHolderCommonName(String holderCommonName)
  {
    this.holderCommonName = holderCommonName;
  }

  public BigInteger getHolderSerialNumber()
  {
    return holderSerialNumber;
  }

  public void setHolderSerialNumber(BigInteger holderSerialNumber)
  {
    this.holderSerialNumber = holderSerialNumber;
  }

  public BigInteger getSerialNumber()
  {
    return serialNumber;
  }

  public void setSerialNumber(BigInteger serialNumber)
  {
    this.serialNumber = serialNumber;
  }

  public String getHolderIssuerName()
  {
    return holderIssuerName;
  }

  public void setHolderIssuerName(String holderIssuerName)
  {
    this.holderIssuerName = holderIssuerName;
  }

  public void setRevocationInformationSource(InformationSource informationSource)
  {
    this.revocationInformationSource = informationSource;
  }

  public InformationSource getRevocationInformationSource()
  {
    return revocationInformationSource;
  }

  public void setRevocationThisUpdate(Date thisUpdate)
  {
    this.revocationThisUpdate = thisUpdate;
  }

  public Date getRevocationThisUpdate()
  {
    return revocationThisUpdate;
  }

  public void setRevocationNextUpdate(Date nextUpdate)
  {
    this.revocationNextUpdate = nextUpdate;
  }

  public Date getRevocationNextUpdate()
  {
    return revocationNextUpdate;
  }

  /**
   * @return the revocationValueType
   */
  public RevocationValueType getRevocationValueType()
  {
    return revocationValueType;
  }

  /**
   * @param revocationValueType the revocationValueType to set
   */
  public void setRevocationValueType(RevocationValueType revocationValueType)
  {
    this.revocationValueType = revocationValueType;
  }

  /**
   * @return the url
   */
  public String getRevocationValueURL()
  {
    return revocationValueURL;
  }

  /**
   * @param revocationValueURL the url to set
   */
  public void setRevocationValueURL(String revocationValueURL)
  {
    this.revocationValueURL = revocationValueURL;
  }

  /**
   * @return the certpackURL
   */
  public String getCertificateDownloadURL()
  {
    return certificateDownloadURL;
  }

  /**
   * @param certpackURL the certpackURL to set
   */
  public void setCertificateDownloadURL(String certpackURL)
  {
    // Stored in certificateDownloadURL even though the parameter is named certpackURL.
    this.certificateDownloadURL = certpackURL;
  }

  /**
   * @return the LOTLInfo
   */
  public PreprocessedTLInfo getLotlInfo()
  {
    return lotlInfo;
  }

  /**
   * @param lotlInfo the LOTLInfo to set
   */
  public void setLotlInfo(PreprocessedTLInfo lotlInfo)
  {
    this.lotlInfo = lotlInfo;
  }

  /**
   * @return the revocationTrustCheckResult
   */
  public ValidationResult getRevocationTrustCheckResult()
  {
    return revocationTrustCheckResult;
  }

  /**
   * @param revocationTrustCheckResult the revocationTrustCheckResult to set
   */
  public void setRevocationTrustCheckResult(ValidationResult revocationTrustCheckResult)
  {
    this.revocationTrustCheckResult = revocationTrustCheckResult;
  }

  /**
   * The DateType value is only stored and returned; nothing here relates it to any of the date
   * fields.
   */
  public DateType getBestSignatureTimeType()
  {
    return bestSignatureTimeType;
  }

  public void setBestSignatureTimeType(DateType type)
  {
    this.bestSignatureTimeType = type;
  }

  /**
   * Kept apart from the certificate facade; the two are set separately and can disagree if only
   * one is replaced.
   */
  public CertInfo getCertificateDetails()
  {
    return certificateDetails;
  }

  public void setCertificateDetails(CertInfo certificateDetails)
  {
    this.certificateDetails = certificateDetails;
  }
}
