package de.drariren.csl.inspect.html;

import de.drariren.csl.inspect.common.AbstractInspectionSheetOutput;
import de.drariren.csl.inspect.model.PreprocessedValidationReport;
import de.drariren.csl.inspect.velocity.HTMLEscapingResourceBundle;
import de.drariren.csl.inspect.velocity.VelocityHelper;

import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.velocity.VelocityContext;

/**
 * Writes the inspection sheet as one HTML page whose sections (summary, one per signature) open
 * and close like an accordion.
 */
public class InspectionSheetHTMLAccordeon extends AbstractInspectionSheetOutput
{

  static final String TEMPLATE = "inspect/html/inspection_sheet_accordeon.vm";

  static final String BUNDLE = "i18n.inspection_sheet";

  private final VelocityHelper helper = new HTMLVelocityHelper();

  public InspectionSheetHTMLAccordeon(Locale locale)
  {
    setLocale(locale);
  }

  @Override
  protected String getTemplateFilePath()
  {
    return TEMPLATE;
  }

  @Override
  protected VelocityHelper getHelper()
  {
    return helper;
  }

  @Override
  protected ResourceBundle getResourceBundle()
  {
    return ResourceBundle.getBundle(BUNDLE, getLocale(), CONTROL);
  }

  /**
   * The template reads everything from the common context; only the language is added.
   */
  @Override
  protected void appendToContext(VelocityContext context, ResourceBundle rb, PreprocessedValidationReport pModel)
  {
    context.put("lang", getLocale().getLanguage());
  }

  @Override
  public String getMimeType()
  {
    return "text/html";
  }

  @Override
  public String getName()
  {
    return "HTML inspection sheet";
  }

  /**
   * Escapes for HTML text and attribute values.
   */
  static class HTMLVelocityHelper extends VelocityHelper
  {

    @Override
    public String escapeContent(String content)
    {
      return HTMLEscapingResourceBundle.escapeHTML(content);
    }

    @Override
    public String escapeHTMLWrappableURL(Object url)
    {
      return HTMLEscapingResourceBundle.escapeHTMLWrappableURL(url);
    }
  }
}
