/*
 * Wraps a PAdES validation result and also keeps its revision number, copied once at construction.
 */
package de.drariren.csl.inspect.model;

import de.drariren.csl.validate.svp.PAdESDocumentValidationResult;

public class PreprocessedPdfDocument extends PreprocessedDocument
{

  /**
   * Boxed, so a null revision number from the result or the setter is kept as null.
   */
  private Integer revisionNr;

  public PreprocessedPdfDocument(PAdESDocumentValidationResult result)
  {
    super(result);
    this.revisionNr = result.getRevisionNr();
  }

  /**
   * @return the revisionNr
   */
  public Integer getRevisionNr()
  {
    return revisionNr;
  }

  /**
   * @param revisionNr
   *          the revisionNr to set
   */
  public void setRevisionNr(Integer revisionNr)
  {
    this.revisionNr = revisionNr;
  }
}
