package de.drariren.csl.validation;

import de.drariren.csl.uom.validate.commons.Certificate;
import de.drariren.csl.uom.validate.commons.Signature;

/**
 * interface for classes which may retrieve certificates
 */
public interface CertificateRetriever
{

  /**
   * retrieves a certificate from somewhere
   *
   * @param signature
   *          the signature containing the certificate
   * @return the signing certificate
   */
  Certificate retrieveCertificate(Signature signature);

}
