/*
 * Validates a signature that is already bound to the instance, taking no arguments, and exposes
 * the validation context it uses.
 */
package de.drariren.csl.validation;

import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;

public interface SignatureValidator<SOTYPE extends Signature, SORESULT extends SignatureValidationResult, CONTEXT extends SignatureValidationContext>
{

    SORESULT validateSignature();

    CONTEXT getContext();

}
