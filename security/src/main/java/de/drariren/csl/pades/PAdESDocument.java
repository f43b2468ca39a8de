/*
 * Top-level PAdES validation container that also holds per-revision results; the list is stored as
 * given and is null until set.
 */
package de.drariren.csl.pades;

import de.drariren.csl.core.impl.BaseContainerObjectToValidate;
import de.drariren.csl.pades.revision.RevisionResult;

import java.util.List;

public class PAdESDocument extends BaseContainerObjectToValidate<PAdESContainer, PAdESSignature> implements PAdESContainer
{

  private List<RevisionResult> revisions;

  public List<RevisionResult> getRevisions()
  {
    return revisions;
  }

  public void setRevisions(List<RevisionResult> revisions)
  {
    this.revisions = revisions;
  }

}
