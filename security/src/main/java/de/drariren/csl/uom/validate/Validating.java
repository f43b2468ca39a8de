/*
 * Two validation entry points: a full request returns a response, while signed data with options
 * returns only the object result.
 */
package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.SignedData;

public interface Validating
{

  ValidateResponse validate(ValidateRequest request) throws CoreException;

  ObjectValidationResult validate(SignedData signedData, ValidateOptions options) throws CoreException;

}
