/*
 * Narrows a validation plugin to concrete document, signature, result and context types, so
 * callers get typed access to its result initializer, document data extractor and configuration.
 * Its createSignatureValidator takes a signature with a date, a validation policy type and a
 * document context. This differs from the untyped variant inherited from ValidatePlugin, which
 * takes a signature context.
 */
package de.drariren.csl.validation;

import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import java.util.Date;

public interface TypedValidatePlugin<DOCTYPE extends ObjectToValidate<SOTYPE>, SOTYPE extends Signature, RESULT extends ObjectValidationResult, SORESULT extends SignatureValidationResult, CONTEXT extends SignatureValidationContext>
        extends
        ValidatePlugin
{

    ResultInitializer<RESULT, SORESULT> getResultInitializer();

    DataExtractor<? super DOCTYPE, ? super RESULT> getDocumentDataExtractor();

    SignatureValidator<?, ? extends SORESULT, ? extends CONTEXT> createSignatureValidator(SOTYPE signature, Date date,
            ValidationPolicyType policyType,
            DocumentValidationContext dvc);

    Configuration getConfiguration();

}
