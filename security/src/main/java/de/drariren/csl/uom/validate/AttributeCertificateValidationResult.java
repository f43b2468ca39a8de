/*
 * A certificate validation result for an attribute certificate, adding the certificate itself and
 * the result of checking its base certificate.
 */
package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.jcebase.X509AttributeCertificateImpl;
import de.drariren.csl.uom.validate.commons.ValidationResult;

public interface AttributeCertificateValidationResult extends CertificateValidationResult {

  ValidationResult getBaseCertificateCheck();

  X509AttributeCertificateImpl getCert();
}
