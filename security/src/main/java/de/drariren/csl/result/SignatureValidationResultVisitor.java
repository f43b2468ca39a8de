/*
 * Base callback set for walking signature validation results. It has paired start and stop hooks
 * for signatures, certificates, revocation values, signature timestamps, signed-data timestamps
 * and archive timestamps. Every hook is empty, so the walker can call each one unconditionally and
 * subclasses override only what they need. The walker calls each stop after the children of its
 * matching start, so overrides can keep stack- or counter-based state.
 */
package de.drariren.csl.result;

import de.drariren.csl.uom.validate.PublicKeyCertificateValidationResult;
import de.drariren.csl.uom.validate.RevocationValueValidationResult;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.TimestampValidationResult;
import de.drariren.csl.validate.svp.ArchiveTimestampValidationResult;

public class SignatureValidationResultVisitor
{

  /**
   * Fired for top-level signatures and counter signatures alike, and for top-level certificate or
   * revocation results when the walker treats them as signatures.
   */
  public void startVisitingSignatureValidationResult(SignatureValidationResult signatureValidationResult)
  {}

  public void startVisitingCertificateValidationResult(PublicKeyCertificateValidationResult s)
  {}

  public void startVisitingRevocationValueValidationResult(RevocationValueValidationResult revocationValueValidationResult)
  {}

  public void startVisitingSignatureTimestampValidationResult(TimestampValidationResult tsr)
  {}

  public void startVisitingSignedDataTimestampValidationResult(TimestampValidationResult tsr)
  {}

  public void stopVisitingSignatureValidationResult(SignatureValidationResult signatureValidationResult)
  {}

  public void stopVisitingCertificateValidationResult(PublicKeyCertificateValidationResult s)
  {}

  public void stopVisitingRevocationValueValidationResult(RevocationValueValidationResult revocationValueValidationResult)
  {}

  public void stopVisitingSignatureTimestampValidationResult(TimestampValidationResult tsr)
  {}

  public void stopVisitingSignedDataTimestampValidationResult(TimestampValidationResult tsr)
  {}

  public void startVisitingArchiveTimestampValidationResult(ArchiveTimestampValidationResult archiveTimestampValidationResult)
  {}

  public void stopVisitingArchiveTimestampValidationResult(ArchiveTimestampValidationResult archiveTimestampValidationResult)
  {}

}
