package de.drariren.csl.pades;

import de.drariren.csl.core.impl.BaseContainerObjectToValidate;

import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

/**
 * A single PDF revision. It carries its number, the PDSignature it added, and whether it was
 * marked vulnerable.
 */
public class PAdESRevision extends BaseContainerObjectToValidate<PAdESContainer,PAdESSignature> implements PAdESContainer
{

  private int revisionNr;

  private PDSignature pdSignature;

  /**
   * Set by PAdESParser; true only for the last signed PAdES revision of a document found
   * vulnerable.
   */
  private boolean vulnerable;

  /**
   * Getter
   *
   * @return revision signature, possibly null if no signature was added in the revision
   */
  public PDSignature getPdSignature()
  {
    return pdSignature;
  }

  /**
   * Setter
   *
   * @param pdSignature the revision signature
   */
  public void setPdSignature(PDSignature pdSignature)
  {
    this.pdSignature = pdSignature;
  }

  /**
   * Getter
   *
   * @return the revision number of the revision (1..n)
   */
  public int getRevisionNr()
  {
    return revisionNr;
  }

  /**
   * Setter
   *
   * @param revisionNr the revision number
   */
  public void setRevisionNr(int revisionNr)
  {
    this.revisionNr = revisionNr;
  }

  public boolean isVulnerable()
  {
    return vulnerable;
  }

  public void setVulnerable(boolean vulnerable)
  {
    this.vulnerable = vulnerable;
  }

}
