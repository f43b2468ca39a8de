/*
 * Adds empty start and stop hooks for object results and for included-file results to the
 * signature visitor, so subclasses override only the callbacks they need.
 */
package de.drariren.csl.result;

import de.drariren.csl.uom.validate.ObjectValidationResult;

public class ObjectValidationResultVisitor<OBJECTTYPE extends ObjectValidationResult>
  extends SignatureValidationResultVisitor
{

  public void startVisitingObjectValidationResult(OBJECTTYPE objectValidationResult)
  {}

  public void stopVisitingObjectValidationResult(OBJECTTYPE objectValidationResult)
  {}

  public void startVisitingIncludedFileValidationResults(ObjectValidationResult objectValidationResult)
  {}

  public void stopVisitingIncludedFileValidationResults(ObjectValidationResult objectValidationResult)
  {}

}
