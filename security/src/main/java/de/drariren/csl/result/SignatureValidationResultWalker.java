/*
 * Traverses a signature validation result and reports each node to a visitor through paired start
 * and stop calls. walkResult picks the entry path by runtime type. The recursive
 * walkSignatureValidationResult then visits the signing certificate, signature timestamps and
 * signed-data timestamps, and for AdES results also archive timestamps and counter signatures.
 * Certificate, revocation and timestamp results are themselves signature results, so the same
 * recursion runs inside each of them. Boolean switches prune branches of the walk.
 */
package de.drariren.csl.result;

import de.drariren.csl.uom.validate.PublicKeyCertificateValidationResult;
import de.drariren.csl.uom.validate.RevocationValueValidationResult;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.TimestampValidationResult;
import de.drariren.csl.validate.svp.AdESSignatureValidationResult;
import de.drariren.csl.validate.svp.ArchiveTimestampValidationResult;

import java.util.List;

public class SignatureValidationResultWalker
{

  /**
   * Each switch is read at every level of the recursion, so turning one off prunes that branch
   * throughout the tree, not just at the top.
   */
  private boolean walkSignatureTimestamps = true;

  private boolean walkSignedDataTimestamps = true;

  private boolean walkCertificates = true;

  private boolean walkRevocationValues = true;

  private boolean walkCounterSignatures = true;

  /**
   * When true, a top-level certificate or revocation result is reported as a signature instead of
   * through its own callbacks.
   */
  private boolean handleCertAndRevocationResultsAsSignature = false;

  /**
   * With the flag off, a top-level revocation result yields start revocation, its nested walk,
   * then stop revocation. With the flag on, the same nested walk is wrapped in start and stop
   * signature callbacks, and no revocation callback fires for that node.
   */
  public void walkResult(SignatureValidationResult result, SignatureValidationResultVisitor visitor)
  {

    if ( result instanceof PublicKeyCertificateValidationResult && !isHandleCertAndRevocationResultsAsSignature() )
    {
      walkCertificateValidationResult((PublicKeyCertificateValidationResult) result, visitor);
    }
    else if ( result instanceof RevocationValueValidationResult && !isHandleCertAndRevocationResultsAsSignature() )
    {
      walkRevocationValueValidationResult((RevocationValueValidationResult) result, visitor);
    }
    else
    {
      // The nested walk fires no callbacks for the result itself, so every caller of
      // walkSignatureValidationResult brackets it with its own start and stop.
      visitor.startVisitingSignatureValidationResult(result);
      walkSignatureValidationResult(result, visitor);
      visitor.stopVisitingSignatureValidationResult(result);
    }

  }

  /**
   * Null child lists and null signing certificates are skipped; empty lists simply produce no
   * callbacks.
   */
  protected void walkSignatureValidationResult(SignatureValidationResult result, SignatureValidationResultVisitor visitor)
  {
    PublicKeyCertificateValidationResult s = result.getSigningCertificateValidationResult();
    // walkCertificates gates only signing certificates; a certificate passed directly to
    // walkResult is walked regardless.
    if ( s != null && isWalkCertificates() )
    {
      walkCertificateValidationResult(s, visitor);
    }

    List<? extends TimestampValidationResult> signatureTimestamps = result.getSignatureTimestampResults();

    // Each timestamp recurses through this method, so its own signing certificate and nested
    // timestamps are walked inside its start and stop pair.
    if ( isWalkSignatureTimestamps() && signatureTimestamps != null && !signatureTimestamps.isEmpty() )
    {
      for ( TimestampValidationResult tsr : signatureTimestamps )
      {
        visitor.startVisitingSignatureTimestampValidationResult(tsr);
        walkSignatureValidationResult(tsr, visitor);
        visitor.stopVisitingSignatureTimestampValidationResult(tsr);
      }

    }

    List<? extends TimestampValidationResult> signedDataTimestamps = result.getSignedDataTimestampResults();

    if ( isWalkSignedDataTimestamps() && signedDataTimestamps != null && !signedDataTimestamps.isEmpty() )
    {
      for ( TimestampValidationResult tsr : signedDataTimestamps )
      {
        visitor.startVisitingSignedDataTimestampValidationResult(tsr);
        walkSignatureValidationResult(tsr, visitor);
        visitor.stopVisitingSignedDataTimestampValidationResult(tsr);
      }

    }

    // Archive timestamps are walked whenever present; no switch gates them.
    if ( result instanceof AdESSignatureValidationResult )
    {
      AdESSignatureValidationResult ar = (AdESSignatureValidationResult) result;

      List<ArchiveTimestampValidationResult> archiveTimestampValidationResults = ar.getArchiveTimestampValidationResults();
      if ( archiveTimestampValidationResults != null )
      {
        for ( ArchiveTimestampValidationResult archiveTimestampValidationResult : archiveTimestampValidationResults )
        {
          visitor.startVisitingArchiveTimestampValidationResult(archiveTimestampValidationResult);
          walkSignatureValidationResult(archiveTimestampValidationResult, visitor);
          visitor.stopVisitingArchiveTimestampValidationResult(archiveTimestampValidationResult);
        }
      }

      List<? extends SignatureValidationResult> counterSignatureValidationResults = ar.getCounterSignatureValidationResults();
      // Counter signatures recurse as well, so counter signatures of counter signatures are
      // reached too, each reported as a signature.
      if ( counterSignatureValidationResults != null && isWalkCounterSignatures() )
      {
        for ( SignatureValidationResult counterSignatureValidationResult : counterSignatureValidationResults )
        {
          visitor.startVisitingSignatureValidationResult(counterSignatureValidationResult);
          walkSignatureValidationResult(counterSignatureValidationResult, visitor);
          visitor.stopVisitingSignatureValidationResult(counterSignatureValidationResult);
        }
      }

    }

  }

  /**
   * Inside the certificate bracket the revocation value comes first, then the certificate's own
   * signing certificate and timestamps. A chain of certificates therefore appears as nested
   * certificate callbacks.
   */
  private void walkCertificateValidationResult(PublicKeyCertificateValidationResult certificateValidationResult,
                                               SignatureValidationResultVisitor visitor)
  {
    visitor.startVisitingCertificateValidationResult(certificateValidationResult);

    RevocationValueValidationResult revocationValueValidationResult = certificateValidationResult.getRevocationValueValidationResult();
    // This switch gates only revocation values reached through certificates; a top-level
    // revocation result is always walked.
    if ( revocationValueValidationResult != null && isWalkRevocationValues() )
    {
      walkRevocationValueValidationResult(revocationValueValidationResult, visitor);
    }
    walkSignatureValidationResult(certificateValidationResult, visitor);
    visitor.stopVisitingCertificateValidationResult(certificateValidationResult);
  }

  private void walkRevocationValueValidationResult(RevocationValueValidationResult revocationValueValidationResult,
                                                   SignatureValidationResultVisitor visitor)
  {
    visitor.startVisitingRevocationValueValidationResult(revocationValueValidationResult);
    // Revocation results go through the shared walk, so their own signing certificate and
    // timestamps are visited inside the revocation bracket.
    walkSignatureValidationResult(revocationValueValidationResult, visitor);
    visitor.stopVisitingRevocationValueValidationResult(revocationValueValidationResult);
  }

  public boolean isWalkSignatureTimestamps()
  {
    return walkSignatureTimestamps;
  }

  public void setWalkSignatureTimestamps(boolean walkSignatureTimestamps)
  {
    this.walkSignatureTimestamps = walkSignatureTimestamps;
  }

  public boolean isWalkSignedDataTimestamps()
  {
    return walkSignedDataTimestamps;
  }

  public void setWalkSignedDataTimestamps(boolean walkSignedDataTimestamps)
  {
    this.walkSignedDataTimestamps = walkSignedDataTimestamps;
  }

  public boolean isWalkCertificates()
  {
    return walkCertificates;
  }

  public void setWalkCertificates(boolean walkCertificates)
  {
    this.walkCertificates = walkCertificates;
  }

  public boolean isWalkRevocationValues()
  {
    return walkRevocationValues;
  }

  public void setWalkRevocationValues(boolean walkRevocationValues)
  {
    this.walkRevocationValues = walkRevocationValues;
  }

  public boolean isWalkCounterSignatures()
  {
    return walkCounterSignatures;
  }

  public void setWalkCounterSignatures(boolean walkCounterSignatures)
  {
    this.walkCounterSignatures = walkCounterSignatures;
  }

  public boolean isHandleCertAndRevocationResultsAsSignature()
  {
    return handleCertAndRevocationResultsAsSignature;
  }

  /**
   * Affects only the node passed to walkResult; nested certificate and revocation results always
   * get their own callbacks.
   */
  public void setHandleCertAndRevocationResultsAsSignature(boolean handleCertAndRevocationResultsAsSignature)
  {
    this.handleCertAndRevocationResultsAsSignature = handleCertAndRevocationResultsAsSignature;
  }

}
