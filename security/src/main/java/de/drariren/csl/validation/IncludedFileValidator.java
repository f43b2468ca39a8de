package de.drariren.csl.validation;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.validate.ValidateProcessor;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validation.context.DocumentValidationContext;

/**
 * Contract for validators used e.g. for including objects into the validation flow
 *
 */
public interface IncludedFileValidator extends ValidateProcessor
{

  /**
   * Perform embedded validation that is to be used from i.e. an outer process. It is not guaranteed, that this method
   * will be called in an early or late plugin phase, but it is guaranteed that the embedded document was placed in a
   * preceedent validation phase.
   *
   * @param signedData the embedded document
   * @param documentValidationContext the parent validation context which holds additional information
   * @return the validation case, persistence containers etc. as SVP-result
   */
  ObjectValidationResult validate(SignedData signedData, DocumentValidationContext documentValidationContext) throws CoreException;
}
