package de.drariren.csl.uom.validate.commons;

import java.util.List;

/**
 * A signature that also lists references to the certificates it includes.
 */
public interface SignatureWithCertReferences extends Signature
{

  /**
   * @return the references to the certificates which are included in the signature
   */
  public List<CertificateReference> getSigningCertificateReferences();

}
