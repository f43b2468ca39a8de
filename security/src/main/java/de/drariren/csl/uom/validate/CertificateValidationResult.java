/*
 * Everything found while validating one certificate, layered on a signature result. It covers the
 * chain, validity period and validity model, and the revocation status with its date and reason.
 * It also carries the revocation value's own validation result, trust-center reliability, subject
 * and issuer, and the CVS URL and version with separate signature results for the direct and
 * forwarded responses.
 */
package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.Principal;
import de.drariren.csl.uom.validate.commons.CRLReason;
import de.drariren.csl.uom.validate.commons.ValidationResult;

import java.util.Date;

public interface CertificateValidationResult extends SignatureValidationResult {

  InformationSource getInformationSource();

  ValidationResult getCertChainCheck();

  ValidationResult getRevocationStatusCheck();

  Date getRevocationDate();

  CRLReason getRevocationReason();

  RevocationValueValidationResult getRevocationValueValidationResult();

  ValidationResult getValidityCheck();

  ValidityModelDeterminationResult getValidityModel();

  Principal getSubjectInfos();

  Principal getIssuerInfos();

  ValidationResult getTrustCenterReliability();

  String getCvsURL();

  String getCvsVersion();

  ValidationResult getCvsResponseSignatureValidationResult();

  ValidationResult getCvsForwardedResponseSignatureValidationResult();

  ValidationResult getRevocationTrustCheckResult();
}
