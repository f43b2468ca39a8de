/*
 * Copies the name of an object under validation onto its validation result, and transfers nothing
 * else.
 */
package de.drariren.csl.validation.dataExtractor;

import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.validate.svp.ObjectValidationResult;

/**
 * Default implementation for extracting data on object validation level.
 */
public class DefaultDocumentDataExtractor implements DataExtractor<ObjectToValidate<?>, ObjectValidationResult>
{

  @Override
  public void extractData(ObjectToValidate<?> source, ObjectValidationResult destination)
  {
    // The name is passed on as returned, with no check.
    destination.setObjectName(source.getName());
  }

}
