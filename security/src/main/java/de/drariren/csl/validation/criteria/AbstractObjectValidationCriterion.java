/*
 * Base for object validation criteria whose isApplicable accepts every object in every document
 * context, so subclasses only need to supply the remaining criterion methods.
 */
package de.drariren.csl.validation.criteria;

import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.validation.ObjectValidationCriterion;
import de.drariren.csl.validation.context.DocumentValidationContext;

public abstract class AbstractObjectValidationCriterion<OBJTYPE extends ObjectToValidate<?>, OBJRESULTTYPE extends ObjectValidationResult>
    implements ObjectValidationCriterion<OBJTYPE, OBJRESULTTYPE>
{

  @Override
  public boolean isApplicable(OBJTYPE pObject, DocumentValidationContext pContext)
  {
    return true;
  }

}
