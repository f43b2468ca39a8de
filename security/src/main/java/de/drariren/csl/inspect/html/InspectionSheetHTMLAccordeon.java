package de.drariren.csl.inspect.html;

import de.drariren.csl.inspect.common.TemplateInspectionSheet;
import de.drariren.csl.inspect.velocity.HTMLEscapingResourceBundle;
import de.drariren.csl.inspect.velocity.VelocityHelper;

import java.util.Locale;

/**
 * Writes the inspection sheet as one HTML page whose sections (summary, one per signature) open
 * and close like an accordion.
 */
public class InspectionSheetHTMLAccordeon extends TemplateInspectionSheet
{

  static final String TEMPLATE = "inspect/html/inspection_sheet_accordeon.vm";

  public InspectionSheetHTMLAccordeon(Locale locale)
  {
    super(locale, TEMPLATE, new HTMLVelocityHelper(), "text/html", "HTML inspection sheet");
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
