/*
 * Walks an object validation result tree without tying it to one result subtype. Root and
 * contained objects get the object hooks, while included files get the included-file hooks. For
 * each object, its signatures go first to the inherited signature walk, then contained results
 * when the object is a container, then included files. Contained and included results recurse, so
 * nesting can be any depth.
 */
package de.drariren.csl.result;

import de.drariren.csl.uom.validate.ContainerValidationResult;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.SignatureValidationResult;

import java.util.List;

public class UntypedObjectValidationResultWalker extends SignatureValidationResultWalker
{

  /**
   * Used for the root and for each contained result.
   */
  public void walkResult(ObjectValidationResult result, ObjectValidationResultVisitor<ObjectValidationResult> visitor)
  {
    visitor.startVisitingObjectValidationResult(result);
    doWalk(result, visitor);
    visitor.stopVisitingObjectValidationResult(result);
  }

  /**
   * Included files fire only the included-file hooks, not the object hooks, so
   * startVisitingObjectValidationResult is not called for them.
   */
  public void walkIncludedResult(ObjectValidationResult result,
                                 ObjectValidationResultVisitor<ObjectValidationResult> visitor)
  {
    visitor.startVisitingIncludedFileValidationResults(result);
    doWalk(result, visitor);
    visitor.stopVisitingIncludedFileValidationResults(result);
  }

  @SuppressWarnings(
  {"unchecked", "rawtypes"})
  private void doWalk(ObjectValidationResult result, ObjectValidationResultVisitor<ObjectValidationResult> visitor)
  {

    List<? extends SignatureValidationResult> signatureValidationResults = result.getSignatureValidationResults();

    if ( signatureValidationResults != null )
    {
      for ( SignatureValidationResult sig : signatureValidationResults )
      {
        // Overload resolution picks the inherited signature walk here, because the element is a
        // signature result.
        walkResult(sig, visitor);
      }
    }

    if ( result instanceof ContainerValidationResult )
    {
      ContainerValidationResult cvr = (ContainerValidationResult) result;

      List<? extends ObjectValidationResult> containedResults = cvr.getResultsForContainedObjects();

      if ( containedResults != null )
      {
        for ( ObjectValidationResult r : containedResults )
        {
          walkResult(r, visitor);
        }
      }
    }

    // Contained results come before included files here, the reverse of the typed walker.
    List<? extends ObjectValidationResult> includedFileValidationResults = result.getIncludedFileValidationResults();

    if ( includedFileValidationResults != null && !includedFileValidationResults.isEmpty() )
    {
      for ( ObjectValidationResult r : includedFileValidationResults )
      {
        walkIncludedResult(r, visitor);
      }
    }

  }

}
