/*
 * Findings for one revocation value, carried as an OCSP response or X509CRL, layered on a
 * signature result. They record where the value came from, and the freshness, certificate-hash,
 * CRL-issuer, trust and update checks. They also hold thisUpdate and nextUpdate, the request
 * duration in a long, the revocation status and the URL.
 */
package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.validate.commons.RevocationStatus;
import de.drariren.csl.uom.validate.commons.ValidationResult;

import java.security.cert.X509CRL;
import java.util.Date;

import org.bouncycastle.cert.ocsp.OCSPResp;

public interface RevocationValueValidationResult extends SignatureValidationResult {

  OCSPResp getOcsp();

  X509CRL getCrl();

  InformationSource getInformationSource();

  ValidationResult getFreshnessCheckResult();

  ValidationResult getCertHashCheckResult();

  ValidationResult getCRLIssuerCheckResult();

  ValidationResult getRevocationValueTrustCheckResult();

  String getObjectTypeID();

  ValidationResult getUpdateValueCheckResult();

  Date getThisUpdate();

  Date getNextUpdate();

  long getRequestDuration();

  RevocationStatus getStatus();

  String getUrl();
}
