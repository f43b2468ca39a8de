package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.validate.commons.ValidationResult;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Used to interpret issue in the validation result locally which is important for a specific client.
 */
public interface ResultInterpreter {

  /**
   * Derives a client-specific result from one object validation result, alongside a message code
   * for its description.
   */
  ValidationResult getInterpretedResult(ObjectValidationResult objectResult);

  String getDescriptionMsgCode();

  boolean useResourceBundleForMajorResult();

  ResourceBundle getResourceBundle(Locale localeObject);
}
