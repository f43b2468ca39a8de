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
 * Interface for all signature objects.
 */
public interface Signature
{

  /**
   * @return the identification of the Signature
   */
  public String getID();

  /**
   * @return time of signing, if set otherwise null.
   */
  public TypedDate getSigningTime();

  /**
   * @return null if no signing certificate is set 
   */
  public X509CertificateImpl getSigningCertificate();

  /**
   * Tells whether the signing certificate is itself a trust anchor. WritableSignature sets this
   * flag separately from the certificate, so keep the two consistent whenever the certificate is
   * replaced.
   */
  public boolean isSigningCertificateTrustedAnchor();

  /**
   * @param signingCertificate The signing certificate of the signature
   */
  public void setSigningCertificate(X509CertificateImpl signingCertificate);

  /**
   * @return The {@link SignatureAlgorithm} of the signature
   */
  public SignatureAlgorithm getSignatureAlgorithm();

  /**
   * @return the signatures raw bytes
   */
  public byte[] getSignatureValue();

  /**
   * @return The signed data. It may, depends on the implementation, return null
   */
  public Document getSignedContent();

  /**
   * The signed content split into parts, as passed to WritableSignature.setSignedContentParts.
   * Because of the wildcard type, callers can read elements as SignedContentPart but cannot add to
   * the returned list.
   */
  public List<? extends SignedContentPart> getSignedContentParts();

  /**
   * @return The class of the signature
   */
  public SignatureClass getSignatureClass();

  /**
   * @return if there is no time stamp, null 
   */
  public List<? extends Timestamp> getSignatureTimestamps();

  /**
   * @return Null if no timestamps present
   */
  public List<? extends Timestamp> getSignedDataTimestamps();

  /**
   * If the signature is already parsed, it is possible to get a signature parse error.
   * @return null otherwise
   */
  public ValidationResult getParseError();

  /**
   * @return null if the container has no attribute certificates attached
   */
  public Set<AttributeCertificate> getAttributeCertificates();

  /**
   * @return null if the container has no certificates attached
   */
  public Set<SignatureValidationDataAttachment<X509Certificate>> getAttachedCertificates();

  /**
   * @return null if the container has no OCSP values attached
   */
  public List<SignatureValidationDataAttachment<OCSPResp>> getAttachedOCSPValues();

  /**
   * @return null of the container has no CRLs attached
   */
  public List<SignatureValidationDataAttachment<CRL>> getAttachedCRLs();

  /**
   * @return The {@link SignedObjectType} of the signature.
   * Use one of the contained parser objects for further informations about the signature
   * Dont mix up with SignatureClass (cmsBased, xadesBased ...)
   */
  public SignedObjectType getType();
}
