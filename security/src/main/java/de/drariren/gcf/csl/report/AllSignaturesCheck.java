package de.drariren.gcf.csl.report;

import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.ValidationResult;

/**
 * The library's check that all signatures are valid, remembering the major result of its last
 * interpretation so a client can read it after the report was laid out.
 */
public class AllSignaturesCheck extends de.drariren.csl.functional.AllSignaturesCheck
{

  private MajorTotalResult majorTotalResult = MajorTotalResult.NOT_VALIDATED;

  @Override
  public ValidationResult getInterpretedResult(ObjectValidationResult validationResult)
  {
    ValidationResult result = super.getInterpretedResult(validationResult);
    majorTotalResult = result.getMajor();
    return result;
  }

  /**
   * @return the major result of the last interpretation, NOT_VALIDATED before the first
   */
  public MajorTotalResult getMajorTotalResult()
  {
    return majorTotalResult;
  }
}
