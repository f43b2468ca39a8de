/*
 * Creates empty result structures, one for a whole object to validate and one for a single
 * signature in it.
 */
package de.drariren.csl.validation;

import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.validate.svp.SignatureValidationResult;

public interface ResultInitializer<RESULT extends ObjectValidationResult, SORESULT extends SignatureValidationResult>
{

    RESULT createResultStructure(ObjectToValidate<?> doc);

    SORESULT createSignatureResultStructure();

}
