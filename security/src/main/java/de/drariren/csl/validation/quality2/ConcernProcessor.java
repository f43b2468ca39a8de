/*
 * Single-method contract for examining a certificate signature alongside service and extended
 * information, given an existing CertificateQualityResult.
 */
package de.drariren.csl.validation.quality2;

import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.validate.svp.CertificateQualityResult;
import de.drariren.csl.validation.x509.BaseCertificateSignature;

public interface ConcernProcessor
{

  /**
   * The method returns nothing, so its findings can reach the caller only through the passed
   * result or other side effects.
   */
  void checkWarnings(CertificateQualityResult result,
              BaseCertificateSignature<?> beginning,
              ServiceInformation service,
              ExtendedTLInformation extInfo);

}
