/*
 * Renders validation message codes as HTML. Both getHTML overloads take codes from different
 * packages and pass the code and its parameters to one shared formatter. That formatter looks the
 * code up in the wrapped bundle and falls back to the escaped code itself.
 */
package de.drariren.csl.inspect.velocity;

import de.drariren.csl.uom.validate.commons.ValidationMessageCode;

import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ValidationMessagesResourceBundle extends HTMLEscapingResourceBundle
{

  public ValidationMessagesResourceBundle(ResourceBundle delegateP)
  {
    super(delegateP);
  }

  public String getHTML(ValidationMessageCode messageCode)
  {
    return formatValidationMessageData(messageCode.getMessageCode(), messageCode.getParameters());
  }

  public String getHTML(de.drariren.csl.validate.svp.ValidationMessageCode messageCode)
  {
    return formatValidationMessageData(messageCode.getMessageCode(), messageCode.getParameters());
  }

  /**
   * With null parameters the plain lookup is used; an empty list still goes through parameter
   * formatting, with no arguments.
   */
  private String formatValidationMessageData(String messageCode, List<Object> parameters)
  {
    try
    {
      // ResourceBundle.getString signals an unknown key with MissingResourceException. The catch
      // below then returns the escaped code, so a code "a<b" renders as "a&lt;b".
      if (parameters == null)
      {
        return super.getHTML(messageCode);
      }
      else
      {
        return super.getHTML(messageCode, parameters.toArray());
      }
    }
    catch (MissingResourceException mr_ex)
    {
      // Return the escaped messageCode if there is no translation for messageCode
      return escapeHTML(messageCode);
    }
  }

}
