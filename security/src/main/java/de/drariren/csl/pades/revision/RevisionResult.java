/*
 * Holds one revision of a scanned PDF: its loaded document, its start offset and length, and, once
 * set by this package, its signature field and signature. It also carries scan results for
 * embedded documents and the secure-changes flag written by
 * PdfModificationDetectionUtil.checkModifications. Closing the revision releases only its
 * document.
 */
package de.drariren.csl.pades.revision;

import de.dalrefen.ci.StreamUtil;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;

public class RevisionResult implements Closeable
{

  private final PDDocument revisionDocument;

  private final long revisionStart;
  private final long revisionLength;
  private PDSignatureField signatureField;
  private PDSignature pdSignature;
  private List<RevisionScannerResult> embeddedRevisions;
  /**
   * Stays null until checkModifications picks this revision as its lower bound, so null means the
   * revision was not evaluated rather than insecure.
   */
  private Boolean lastSignedHavingOnlySecureChanges;

  /**
   * Start defaults to 0. The int parameters are widened to the long fields, so values above
   * Integer.MAX_VALUE cannot be passed in.
   */
  public RevisionResult(PDDocument revisionDocument, int revisionLength)
  {
    this(revisionDocument, 0, revisionLength);
  }

  public RevisionResult(PDDocument revisionDocument, int revisionStart, int revisionLength)
  {
    this.revisionDocument = revisionDocument;
    this.revisionLength = revisionLength;
    this.revisionStart = revisionStart;
  }

  public PDSignatureField getSignatureField()
  {
    return signatureField;
  }

  /**
   * Package-private, so only code in this package attaches signature data.
   */
  void setSignatureField(PDSignatureField pdSignature)
  {
    this.signatureField = pdSignature;
  }

  public PDDocument getRevisionDocument()
  {
    return revisionDocument;
  }

  public long getRevisionLength()
  {
    return revisionLength;
  }

  public long getRevisionStart()
  {
    return revisionStart;
  }

  @Override
  public void close() throws IOException
  {
    StreamUtil.close(revisionDocument);
  }

  public PDSignature getPdSignature()
  {
    return pdSignature;
  }

  void setPdSignature(PDSignature pdSignature)
  {
    this.pdSignature = pdSignature;
  }

  public String getSignatureName()
  {
    PDSignatureField signatureField = getSignatureField();
    if (signatureField != null)
    {
      return signatureField.getPartialName();
    } else
    {
      return null;
    }
  }

  public List<RevisionScannerResult> getEmbeddedRevisions()
  {
    return embeddedRevisions;
  }

  public void setEmbeddedRevisions(List<RevisionScannerResult> embeddedRevisions)
  {
    this.embeddedRevisions = embeddedRevisions;
  }

  public Boolean getLastSignedHavingOnlySecureChanges()
  {
    return lastSignedHavingOnlySecureChanges;
  }

  public void setLastSignedHavingOnlySecureChanges(Boolean lastSignedHavingOnlySecureChanges)
  {
    this.lastSignedHavingOnlySecureChanges = lastSignedHavingOnlySecureChanges;
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    // The second number is revisionLength, which PdfModificationDetectionUtil uses as an end
    // offset, not as an end index derived from the start.
    sb.append(String.format("RevisionRange: %d - %d%n", revisionStart, revisionLength));
    // A revision is reported as signed only when both the signature and the field are set.
    sb.append(String.format("Signed: %b%n", pdSignature != null && signatureField != null));
    if (embeddedRevisions != null && !embeddedRevisions.isEmpty())
    {
      sb.append(String.format("EmbeddedRevisions: %d%n", embeddedRevisions.size()));
      int i = 0;
      for (RevisionScannerResult embeddedRevisionResult : embeddedRevisions)
      {
        sb.append(String.format(".....EmbeddedRevision%d.....%n", ++i));
        sb.append(embeddedRevisionResult.toString());
      }
    }
    return sb.toString();
  }
}
