package de.drariren.csl.pades.functional;

import de.drariren.csl.pades.revision.RevisionResult;
import de.drariren.csl.pades.revision.RevisionScannerResult;

import java.util.List;

import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

/**
 * Detects PDFs open to shadow attacks: content hidden in the last signed revision and revealed
 * by a later incremental update that changes more than a signed PDF may change.
 */
public final class ShadowUtil
{

  private static final String SUBFILTER_DOC_TIMESTAMP = "ETSI.RFC3161";

  private ShadowUtil()
  {
  }

  /**
   * The last revision that carries a signature, document timestamps not counted.
   *
   * @param revisions the revisions in file order
   * @return that revision, or null when no revision is signed
   */
  public static RevisionResult getLastSignedPAdESRevision(List<RevisionResult> revisions)
  {
    RevisionResult last = null;
    if (revisions != null)
    {
      for ( RevisionResult revision : revisions )
      {
        PDSignature signature = revision.getPdSignature();
        if (signature != null && !SUBFILTER_DOC_TIMESTAMP.equals(signature.getSubFilter()))
        {
          last = revision;
        }
      }
    }
    return last;
  }

  /**
   * True when the last signed revision is followed by changes that are not all secure.
   *
   * @param scannerResult result of the revision scan
   * @return whether the last signature may show other content than it signed
   */
  public static boolean isVulnerable(RevisionScannerResult scannerResult)
  {
    if (scannerResult == null)
    {
      return false;
    }
    RevisionResult lastSigned = getLastSignedPAdESRevision(scannerResult.getRevisions());
    return lastSigned != null && Boolean.FALSE.equals(lastSigned.getLastSignedHavingOnlySecureChanges());
  }
}
