/*
 * Single-method contract that derives a CertificateQualityResult from a QualityContext.
 */
package de.drariren.csl.validation.quality2;

import de.drariren.csl.validate.svp.CertificateQualityResult;

public interface CertificateQualityProcessor
{

  CertificateQualityResult process(QualityContext context);
}
