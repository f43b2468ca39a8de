/*
 * Validates one signature that is fixed at construction. It passes the signature, the basic
 * criteria from the context's configuration and any custom criteria to an
 * ETSIBasicSignatureValidator. validateSignature() reads the basic criteria, builds that algorithm
 * and runs it. If the algorithm left the best signature time unset, the time is then filled in
 * from the context. Custom criteria need to be set before validateSignature is called, because the
 * algorithm receives the list when it is created.
 */
package de.drariren.csl.validation;

import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.context.SignatureValidationContext;

import java.util.ArrayList;
import java.util.List;

public class SignatureValidatorImpl<SOTYPE extends Signature, SORESULT extends SignatureValidationResult, CONTEXT extends SignatureValidationContext>
        implements SignatureValidator<SOTYPE, SORESULT, CONTEXT>
{

    private SignatureValidationInitializer<SOTYPE, SORESULT> plugin;

    private SOTYPE signature;

    private CONTEXT context;

    /**
     * Starts empty, so validating without setCustomCriteria hands the algorithm an empty custom
     * list.
     */
    private List<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> customCriteria = new ArrayList<>();

    public SignatureValidatorImpl(SignatureValidationInitializer<SOTYPE, SORESULT> plugin, SOTYPE signature,
            CONTEXT context)
    {
        this.plugin = plugin;
        this.signature = signature;
        this.context = context;
    }

    private SORESULT validateSignature(final SOTYPE signature, final CONTEXT context)
    {
        Configuration configuration = context.getConfiguration();
        return validateSignature(signature, context, configuration.getBasicCriterias());
    }

    @SuppressWarnings("unchecked")
    private SORESULT validateSignature(final SOTYPE signature, final CONTEXT context,
            final List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> basicCriteria)
    {
        SignatureValidationAlgorithm<SOTYPE, SORESULT, CONTEXT> validator = selectSignatureAlgorithm(signature,
                                                                                                     context,
                                                                                                     basicCriteria);
        SORESULT sr = validator.validate(signature, context);
        // A null result is returned unchanged. The best time from the context is used only when
        // the algorithm did not set one, so a time set by the algorithm is kept.
        if (sr != null && sr.getBestSignatureTime() == null)
        {
            TypedDate bestSigningTime = context.getBestSigningTime();
            // getBestSigningTime must not return null here, or this line throws
            // NullPointerException.
            sr.setBestSignatureTime(bestSigningTime.getDate());
            sr.setBestSignatureTimeType(bestSigningTime.getType());
        }
        return sr;
    }

    @SuppressWarnings("unchecked")
    private SignatureValidationAlgorithm<SOTYPE, SORESULT, CONTEXT> selectSignatureAlgorithm(final SOTYPE signature,
            final SignatureValidationContext context,
            final List<ValidationCriterion<? super Signature, ? super SignatureValidationResult, ? super SignatureValidationContext>> basicCriteria)
    {

        // Each call builds a new validator that shares this instance's customCriteria list and
        // plugin.
        return new ETSIBasicSignatureValidator<>(basicCriteria, customCriteria, plugin);

    }

    /**
     * @param customCriteria
     *            the customCriteria to set
     */
    public void setCustomCriteria(
            final List<ValidationCriterion<? super SOTYPE, ? super SORESULT, ? super CONTEXT>> customCriteria)
    {
        // Replaces the existing criteria, so a later call discards the criteria of an earlier one.
        // A null argument makes addAll throw.
        if (this.customCriteria == null)
        {
            this.customCriteria = new ArrayList<>();
        }
        this.customCriteria.clear();
        this.customCriteria.addAll(customCriteria);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SORESULT validateSignature()
    {
        // Uses the signature and context given to the constructor, and a second call runs the
        // whole validation again.
        return validateSignature(signature, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CONTEXT getContext()
    {
        return context;
    }

}
