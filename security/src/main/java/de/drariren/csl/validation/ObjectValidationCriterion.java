package de.drariren.csl.validation;

import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.validation.context.DocumentValidationContext;

/**
 * A check on a whole object to validate. Per the isApplicable contract, validate runs only after
 * isApplicable returned true, and findings go into the passed result rather than being returned.
 */
public interface ObjectValidationCriterion<OBJTYPE extends ObjectToValidate<?>, OBJRESULTTYPE extends ObjectValidationResult>
{

    void validate(OBJTYPE doc, OBJRESULTTYPE result, DocumentValidationContext dvc);

    /**
     * Returns if a <code>DocumentValidator</code> must call the "validate" method of this instance. Normally it must 
     * return true if the document matches the types which can be handled.
     * 
     * @param doc
     * @param dvc
     * @return returns if the criterion is applicable to the document
     */
    boolean isApplicable(OBJTYPE doc, DocumentValidationContext dvc);
}
