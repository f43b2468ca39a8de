/*
 * Validation response holding the document result, the validation time and the inherited overall
 * result aggregation.
 */
package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.validate.commons.ResultAggregator;

import java.util.Date;

public interface ValidateResponse extends ResultAggregator
{

  ObjectValidationResult getDocumentValidationResult();

  Date getValidationTime();
}
