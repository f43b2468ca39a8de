/*
 * Binds the template path, Velocity helper, MIME type and display name given to the constructor to
 * the hooks of AbstractInspectionSheetOutput, so a concrete sheet only has to pass these values.
 * The texts come from one bundle family for the sheet's locale.
 */
package de.drariren.csl.inspect.common;

import de.drariren.csl.inspect.model.PreprocessedValidationReport;
import de.drariren.csl.inspect.velocity.VelocityHelper;

import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.velocity.VelocityContext;

/**
 * An inspection sheet written from one Velocity template with the inspection sheet bundle; the
 * template reads everything from the common context, only the language is added.
 */
public abstract class TemplateInspectionSheet extends AbstractInspectionSheetOutput
{

  public static final String BUNDLE = "i18n.inspection_sheet";

  private final String template;

  private final VelocityHelper helper;

  private final String mimeType;

  private final String name;

  protected TemplateInspectionSheet(Locale locale, String template, VelocityHelper helper, String mimeType, String name)
  {
    this.template = template;
    this.helper = helper;
    this.mimeType = mimeType;
    this.name = name;
    // The locale is stored through the superclass; getResourceBundle and appendToContext read it
    // back through getLocale.
    setLocale(locale);
  }

  @Override
  protected String getTemplateFilePath()
  {
    return template;
  }

  @Override
  protected VelocityHelper getHelper()
  {
    return helper;
  }

  @Override
  protected ResourceBundle getResourceBundle()
  {
    // Resolved on each call from the current locale rather than kept in a field.
    return ResourceBundle.getBundle(BUNDLE, getLocale(), CONTROL);
  }

  @Override
  protected void appendToContext(VelocityContext context, ResourceBundle rb, PreprocessedValidationReport pModel)
  {
    // Only the language code is added, e.g. "de" for Locale.GERMANY.
    context.put("lang", getLocale().getLanguage());
  }

  @Override
  public String getMimeType()
  {
    return mimeType;
  }

  @Override
  public String getName()
  {
    return name;
  }
}
