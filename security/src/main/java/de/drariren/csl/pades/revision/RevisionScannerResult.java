/*
 * Pairs a scanned document with its list of revisions. toString nests by calling each
 * RevisionResult's toString, which in turn prints its embedded scanner results, so the output
 * follows embedding depth.
 */
package de.drariren.csl.pades.revision;

import de.drariren.csl.uom.Document;

import java.util.List;

public class RevisionScannerResult
{

  private List<RevisionResult> revisions;

  private Document document;

  public List<RevisionResult> getRevisions()
  {
    return revisions;
  }

  public void setRevisions(List<RevisionResult> revisions)
  {
    this.revisions = revisions;
  }

  public Document getDocument()
  {
    return document;
  }

  public void setDocument(Document document)
  {
    this.document = document;
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    // Either part may be null; each section is printed only when it is present and, for revisions,
    // non-empty.
    if (document != null)
    {
      sb.append(String.format("DocID: %s%n", document.getId()));
      sb.append(String.format("DocName: %s%n", document.getName()));
    }
    if (revisions != null && !revisions.isEmpty())
    {
      sb.append(String.format("Revisions: %d%n", revisions.size()));
      int i = 0;
      for (RevisionResult revisionResult : revisions)
      {
        sb.append(String.format("-----Revision%d-----%n", ++i));
        sb.append(revisionResult.toString());
      }
    }
    return sb.toString();
  }
}
