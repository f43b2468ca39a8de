package de.drariren.csl.uom.validate.commons;

/**
 * Interface to match Certificates and Certificate references. It is intended to use implementations of this interface
 * to find certificates and certificate references.
 * <br/>
 * Examples: CertID, SignerCertificateRef, OCSP ResponderId, http CDP, ...
 */
public interface CertificateReference
{

  /**
   * @param x509Object certificate to check
   * @return true if the certificate is referenced
   */
  boolean isReferenced(java.security.cert.Certificate x509Object);

  /**
   * For URI based CertificateReferences (e.g. https CertificateReferences), this method returns the URI.
   * For other sources it may return null.
   *
   * @return URI of the CertificateReference
   */
  String getUri();
}
