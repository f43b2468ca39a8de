/*
 * A validation result carrying the certificate's determined and assumed quality, its certificate
 * type and trusted-list type, and the constraints applied.
 */
package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.validate.commons.ValidationResult;

public interface CertificateQualityResult extends ValidationResult
{

  Quality getAssumedQuality();

  Quality getQuality();

  CertificateType getCertificateType();

  TLType getTLType();

  CertificateQualityConstraints getConstraints();
}
