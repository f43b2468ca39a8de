package de.drariren.csl.uom.output;

import de.drariren.csl.uom.validate.ResultInterpreter;
import de.drariren.csl.uom.validate.ValidateResponse;

import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Writes a ValidateResponse in one output format. Locale, additional settings and result
 * interpreters are set before layout is called.
 */
public interface OutputPlugin {

  public void setLocale(Locale locale);


  public Locale getLocale();

  /**
   * Returns the mime type of the generated content.
   * 
   * @return The mime type of the generated content.
   */
  String getMimeType();

  /**
   * Return the name of this plugin.
   * 
   * @return The name of the plugin
   */
  String getName();

  /**
   * Sets additional settings for this plugin.
   * 
   * @param additionalSettings The additional Settings map
   */
  void setAdditionalSettings(Map<String, Object> additionalSettings);

  /**
   * Lay out the verification report in the desired format. <br>
   * 
   * @param report The verification report to lay out in the desired format
   * @param out The OutputStream where the formerly generated report should be written to
   * @return Indicates the outcome of schema validation of the response
   * @throws LayoutException Exception during layouting
   */
  SchemaConformityReport layout(ValidateResponse report, OutputStream out) throws LayoutException;

  void setResultInterpreter(List<ResultInterpreter> asList);

  /**
   * Schema validation is on only when the system property equals "true", ignoring case. Absence or
   * any other value means off.
   */
  default boolean isSchemaValidationEnabled() {
    String property = System.getProperty("de.drariren.val.output.schema.validation", "false");
    return property.equalsIgnoreCase("true");
  }
}
