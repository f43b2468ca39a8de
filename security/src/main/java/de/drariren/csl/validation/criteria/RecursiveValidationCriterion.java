package de.drariren.csl.validation.criteria;

import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.AbstractDocumentPlugin;
import de.drariren.csl.validation.SignatureValidator;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.SignatureValidationContext;

import java.util.List;

/**
 * This criterion adds functionality to run recursive validation.
 * This means, another signature must be validated by using a provided plugin.
 */
public abstract class RecursiveValidationCriterion<SIGNATURE extends Signature, RESULT extends SignatureValidationResult, RS extends Signature, RR extends SignatureValidationResult, CONTEXT extends SignatureValidationContext>
        extends AbstractValidationCriterion<SIGNATURE, RESULT, SignatureValidationContext> {

    /**
     * Slot for a list of generic criteria to attach to the recursive call.
     */
    protected List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> genericCriteria;

    /**
     * Slot for a list of custom criteria to attach to the recursive call.
     */
    protected List<ValidationCriterion<? super RS, ? super RR, ? super CONTEXT>> customCriteria;

    /**
     * Method for recursive call of another validation plugin.
     *
     * @param wrapper The signature wrapper that should be validated.
     * @param plugin The plugin used to validate the signature wrapper.
     * @param context The signature validation context.
     * @return The signature validation result.
     */
    public RR recursiveCall(RS wrapper, AbstractDocumentPlugin<?, RS, ?, RR, CONTEXT> plugin, CONTEXT context) {

        // The custom criteria are handed to the validator as they are, including when the list is
        // null.
        SignatureValidator<?, ? extends RR, ?> validator = plugin.createSignatureValidator(wrapper,
                                                                                          context,
                                                                                          customCriteria);
        return validator.validateSignature();
    }

    /**
     * Method for recursive call of another validation plugin.
     * The caller of this method does not know the type of the given signature (type of the signature is set at runtime).
     *
     * @param signature The signature that should be validated.
     * @param context The signature validation context.
     * @return The signature validation result.
     */
    public SignatureValidationResult recursiveCall(Signature signature, SignatureValidationContext context) {

        // Plugins are asked in priority order, and the first one returning a validator wins; later
        // plugins are never asked.
        for (ValidatePlugin plugin : context.getConfiguration().getPrioritisedPluginList()) {
            SignatureValidator<?, ?, ?> signatureValidator = plugin.createSignatureValidator(signature, context);
            if (signatureValidator != null)
                return signatureValidator.validateSignature();
        }
        // No plugin accepted the signature. Callers must handle null; CheckCounterSignatures, for
        // instance, drops it.
        return null;
    }
}
