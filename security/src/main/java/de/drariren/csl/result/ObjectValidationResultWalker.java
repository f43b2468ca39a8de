/*
 * Walks an object validation result depth first, firing start before its children and stop after
 * them. The children are visited in this order: signature results, then included-file results,
 * then contained results when the object is a container. Signature results go to the inherited
 * signature walk.
 */
package de.drariren.csl.result;

import de.drariren.csl.uom.validate.ContainerValidationResult;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.SignatureValidationResult;

import java.util.List;

public class ObjectValidationResultWalker<OBJECTTYPE extends ObjectValidationResult>
  extends SignatureValidationResultWalker
{

  /**
   * Included files get the same start and stop object callbacks as the root, never the
   * included-file hooks.
   */
  public void walkResult(OBJECTTYPE result, ObjectValidationResultVisitor<? super OBJECTTYPE> visitor)
  {
    visitor.startVisitingObjectValidationResult(result);

    List<? extends SignatureValidationResult> signatureValidationResults = result.getSignatureValidationResults();

    if ( signatureValidationResults != null )
    {
      for ( SignatureValidationResult sig : signatureValidationResults )
      {
        walkResult(sig, visitor);
      }
    }

    // The cast is unchecked, so included results are assumed to share the root's OBJECTTYPE.
    @SuppressWarnings("unchecked")
    List<OBJECTTYPE> objectValidationResults = (List<OBJECTTYPE>) result.getIncludedFileValidationResults();

    if ( objectValidationResults != null )
    {
      for ( OBJECTTYPE r : objectValidationResults )
      {
        walkResult(r, visitor);
      }
    }

    if ( result instanceof ContainerValidationResult )
    {
      @SuppressWarnings("unchecked")
      List<OBJECTTYPE> containedResults = (List<OBJECTTYPE>) ((ContainerValidationResult) result).getResultsForContainedObjects();
      if ( containedResults != null )
      {
        for ( OBJECTTYPE r : containedResults )
        {
          walkResult(r, visitor);
        }
      }
    }

    visitor.stopVisitingObjectValidationResult(result);
  }


}
