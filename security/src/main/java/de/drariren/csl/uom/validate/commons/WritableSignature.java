package de.drariren.csl.uom.validate.commons;

import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.validate.svp.TypedDate;

import java.security.cert.CRL;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Set;

import org.bouncycastle.asn1.x509.AttributeCertificate;
import org.bouncycastle.cert.ocsp.OCSPResp;

/**
 * Adds setters for the values a Signature exposes.
 */
public interface WritableSignature extends Signature
{

  /**
   * Pass null when the signature has no signing time, since getSigningTime reports that case as
   * null.
   */
  public void setSigningTime(TypedDate signingtime);

  /**
   * @param signingCertificate The signing certificate of the signature
   */
  @Override
  public void setSigningCertificate(X509CertificateImpl signingCertificate);

  /**
   * Passed apart from the certificate, so call it again after setSigningCertificate. Otherwise
   * isSigningCertificateTrustedAnchor may describe the previous certificate.
   */
  public void setSigningCertificateTrustedAnchor(boolean signingCertificateIsTrustedAnchor);

  /**
	 * @param signatureAlgorithm The {@link SignatureAlgorithm} of the signature
	 */
  public void setSignatureAlgorithm(SignatureAlgorithm signatureAlgorithm);

  /**
   * @param signatureValue the signatures raw bytes
   */
  public void setSignatureValue(byte[] signatureValue);

  /**
   * @param signedContent The signed data. It may, depends on the implementation, return null
   */
  public void setSignedContent(Document signedContent);

  /**
   * Accepts a list of any SignedContentPart subtype, matching the wildcard type that
   * getSignedContentParts returns.
   */
  public void setSignedContentParts(List<? extends SignedContentPart> partsWithHashes);

  /**
   * @param signatureClass The class of the signature
   */
  public void setSignatureClass(SignatureClass signatureClass);

  /**
   * @param signatureTimestamps sets the the time stamp, if there is no time stamp, then it will be null 
   */
  public void setSignatureTimestamps(List<? extends Timestamp> signatureTimestamps);

  /**
   * @param signedDataTimestamps sets the signedDataTimestamps, if present
   */
  public void setSignedDataTimestamps(List<? extends Timestamp> signedDataTimestamps);

  /**
   * @param id Set the identification of the Signature
   */
  public void setID(String id);

  /**
   * @param attributeCertificates Set the containing attribute certificates
   */
  public void setAttributeCertificates(Set<AttributeCertificate> attributeCertificates);

  /**
   * @param attachedCertificates Set the containing certificates
   */
  public void setAttachedCertificates(Set<SignatureValidationDataAttachment<X509Certificate>> attachedCertificates);

  /**
	 * @param attachedOCSPValues Set the containing attached OCSPResps
	 */
  public void setAttachedOCSPValues(List<SignatureValidationDataAttachment<OCSPResp>> attachedOCSPValues);

  /**
	 * @param attachedCRLs Set the containing attached CRLs
	 */
  public void setAttachedCRLs(List<SignatureValidationDataAttachment<CRL>> attachedCRLs);

  /**
   * @param setType Sets the {@link SignedObjectType} of the signature.
   */
  public void setType(SignedObjectType setType);

  /**
   * @param parseError Set the signature parsing errors
   */
  public void setParseError(ValidationResult parseError);
}
