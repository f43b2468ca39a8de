package de.drariren.csl.validation.criteria;

import de.drariren.csl.validation.ValidationCriterion;

/**
 * Abstract base class for all {@link ValidationCriterion}s. Provides default implementations
 * returning {@code true} for all non-obligatory methods.
 */
public abstract class AbstractValidationCriterion<SIGNATURE, RESULT, CONTEXT>
    implements
      ValidationCriterion<SIGNATURE, RESULT, CONTEXT>
{

  /**
   * Neither default looks at its arguments.
   */
  @Override
  public boolean preconditionsFulfilled(SIGNATURE pSignature, RESULT pResult)
  {
    return true;
  }

  /**
   * Criteria that apply only to some signatures override this.
   */
  @Override
  public boolean isApplicable(SIGNATURE pSignature, RESULT pResult, CONTEXT pContext)
  {
    return true;
  }

}
