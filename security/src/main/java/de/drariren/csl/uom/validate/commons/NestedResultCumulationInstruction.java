package de.drariren.csl.uom.validate.commons;

/**
 * Options which level of details of the nested results shall be included into the cumulated result.
 */
public enum NestedResultCumulationInstruction
{

  /** no nested result shall be included into the cumulated result **/
  DO_NOT_INCLUDE_NESTED_RESULTS,

  /** Only the major results shall be included into the cumulated result */
  INCLUDE_MAJOR,

  /** Major and minor results shall be included into the cumulated result */
  INCLUDE_MINOR,

  /** Major and minor results with their validation messages shall be included into the cumulated result */
  INCLUDE_VALIDATION_MESSAGES

}
