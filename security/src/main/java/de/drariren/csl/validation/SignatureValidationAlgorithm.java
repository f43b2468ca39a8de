/*
 * Validates one signature in a signature validation context and returns its result, with all three
 * types set by type parameters.
 */
package de.drariren.csl.validation;

import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;

public interface SignatureValidationAlgorithm<SOTYPE extends Signature, SORESULT extends SignatureValidationResult, CONTEXT extends SignatureValidationContext>
{

    SORESULT validate(SOTYPE signature, CONTEXT context);

}
