package de.drariren.csl.certStore;

import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;

import java.security.cert.X509CRL;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

/**
 * Source of candidate issuer certificates. The implementations shown answer null when they have
 * nothing to offer.
 */
public interface CertStore
{
  /**
   * Gets the potientiell Certificates for a given Certificate at a given date
   *
   * @param cert to search a match for
   * @param date to search the matching certificates
   * @return a response including all certificates with the correct Issuer
   */
  CertStoreResponse getSigningCertificates(X509CertificateBaseFacade<?> cert, Date date);

  /**
   * Candidate certificates whose key may have signed the given CRL.
   */
  CertStoreResponse getSigningCertificates(X509CRL crl);

  /**
   * Certificates with the given subject name.
   */
  CertStoreResponse getCertificates(X500Principal subject);

}
