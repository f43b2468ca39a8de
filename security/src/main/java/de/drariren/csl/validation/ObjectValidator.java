/*
 * Validates one object within a document validation context and gives access to the object being
 * validated.
 */
package de.drariren.csl.validation;

import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validation.context.DocumentValidationContext;

public interface ObjectValidator
{

    ObjectValidationResult validate(DocumentValidationContext valContext);

    ObjectToValidate<?> getObjectToValidate();

}
