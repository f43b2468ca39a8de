package de.drariren.csl.validation;

import de.drariren.csl.certStore.CertStore;
import de.drariren.csl.certStore.CertStoreResponse;
import de.drariren.csl.uom.validate.commons.Signature;

/**
 * Contract to resolve signer certificates for arbitrary signature objects.
 *
 *
 * @param <SOURCE> the class of the parent signature
 */
public interface IssuerCertificateResolver<SOURCE extends Signature>
{

  /**
   * Retrieve chains of certificates for a signing certificate. It is possible to return multiple chains, which will be
   * checked. Generally, the first passing chain wins. It is possible that none of these certificates chains will be
   * returned.
   *
   * @param parentSignature the signature for which the chain is to be determined
   * @param certStore the certificate store of the validator
   * @return chains of certificates
   */
  CertStoreResponse getIssuerCertificates(SOURCE parentSignature, CertStore certStore);
}
