package de.drariren.csl.inspect.common;

import de.drariren.csl.inspect.velocity.ValidationMessagesResourceBundle;
import de.drariren.csl.uom.validate.commons.ValidationResult;

/**
 * The result of one configured result interpreter, with the bundles the templates use to print
 * its description and its major result.
 */
public class FunctionalInterpretedResult
{

  private String description;

  private ValidationResult result;

  private ValidationMessagesResourceBundle resourceBundle;

  private ValidationMessagesResourceBundle resourceBundleMajorResult;

  /**
   * @return message code of the description, resolved through {@link #getResourceBundle()}
   */
  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public ValidationResult getResult()
  {
    return result;
  }

  public void setResult(ValidationResult result)
  {
    this.result = result;
  }

  public ValidationMessagesResourceBundle getResourceBundle()
  {
    return resourceBundle;
  }

  public void setResourceBundle(ValidationMessagesResourceBundle resourceBundle)
  {
    this.resourceBundle = resourceBundle;
  }

  public ValidationMessagesResourceBundle getResourceBundleMajorResult()
  {
    return resourceBundleMajorResult;
  }

  public void setResourceBundleMajorResult(ValidationMessagesResourceBundle resourceBundleMajorResult)
  {
    this.resourceBundleMajorResult = resourceBundleMajorResult;
  }
}
