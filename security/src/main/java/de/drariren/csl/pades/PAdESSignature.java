package de.drariren.csl.pades;

import de.drariren.csl.ades.AdESSignature;

import java.util.List;

/**
 * A signature of a PDF revision: the AdES values of its CMS signature plus where it sits in the
 * PDF file (byte range, size of the signed revision) and whether later revisions changed only what
 * a signed PDF may change.
 */
public class PAdESSignature extends AdESSignature
{

  /**
   * Offset/length pairs of the signed bytes, as in the /ByteRange entry.
   */
  private int[] byteRange;

  /**
   * Raw /Contents of the signature dictionary (the CMS or PKCS#1 signature).
   */
  private byte[] signatureBytes;

  /**
   * Size of the revision this signature covers; 0 until the parser sets it.
   */
  private long documentSize;

  /**
   * Null when no later revision was checked.
   */
  private Boolean lastHavingOnlySecureChanges;

  public int[] getByteRange()
  {
    return byteRange;
  }

  public void setByteRange(int[] byteRange)
  {
    this.byteRange = byteRange;
  }

  public byte[] getSignatureBytes()
  {
    return signatureBytes;
  }

  public void setSignatureBytes(byte[] signatureBytes)
  {
    this.signatureBytes = signatureBytes;
  }

  public long getDocumentSize()
  {
    return documentSize;
  }

  public void setDocumentSize(long documentSize)
  {
    this.documentSize = documentSize;
  }

  public Boolean getLastHavingOnlySecureChanges()
  {
    return lastHavingOnlySecureChanges;
  }

  public void setLastHavingOnlySecureChanges(Boolean lastHavingOnlySecureChanges)
  {
    this.lastHavingOnlySecureChanges = lastHavingOnlySecureChanges;
  }

  /**
   * The archive timestamps of a PDF signature are the document timestamps of later revisions.
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<PAdESDocumentTimestamp> getArchiveTimestamps()
  {
    return (List<PAdESDocumentTimestamp>)super.getArchiveTimestamps();
  }
}
