package de.drariren.csl.uom.i18n;

import java.text.Format;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageFormatUtils {

  private MessageFormatUtils(){
    // avoid instantiation
  }

  private static final Logger LOGGER = LoggerFactory.getLogger(MessageFormatUtils.class);
  
  public static final String KEY_DATE_FORMAT_LONG = "datetime.format.long";
  
  /**
   * Method to centralize message format, take argument list and passes it to a {@link java.text.MessageFormat}
   * instance.
   * 
   * @param rb {@link ResourceBundle} containing the needed <code>templateKey</code> as well as the date format
   *        {@link #KEY_DATE_FORMAT_LONG}
   * @param templateKey key of the message template
   * @param replaceFormats whether date formats of the template are replaced by the bundle's date format
   * @param args message arguments
   * @return the formatted message, or the template key if no template was found
   */
  public static String format(ResourceBundle rb, String templateKey, boolean replaceFormats, Object... args) {

    try {
      return formatTemplate(rb, rb.getString(templateKey), replaceFormats, args);

    } catch (MissingResourceException mrEx) {
      LOGGER.error("Failed retrieving message template for key '{}' using resource bundle '{}_{}'!", templateKey, rb.getBaseBundleName(), rb.getLocale());
      return templateKey;
    }

  }

  /**
   * @param rb {@link ResourceBundle} providing locale and date format
   * @param template message template
   * @param replaceFormats whether date formats of the template are replaced by the bundle's date format
   * @param args message arguments
   * @return the formatted message, or the plain template if formatting is not possible
   */
  public static String formatTemplate(ResourceBundle rb, String template, boolean replaceFormats, Object... args) {

    if (args == null || args.length == 0 || template.indexOf("{") < 0)
      return template;

    SimpleDateFormat sdf = null;
    String dateFormat = getDateFormat(rb);
    if (dateFormat != null)
      sdf = new SimpleDateFormat(dateFormat, rb.getLocale());

    MessageFormat msgFormat = new MessageFormat(template, rb.getLocale());

    boolean formatChanged = false;
    Format[] formats = msgFormat.getFormatsByArgumentIndex();

    if (replaceFormats) {
      for (int cnt = 0; cnt < formats.length; cnt++) {
        if (formats[cnt] == null || !(formats[cnt] instanceof SimpleDateFormat) || sdf == null)
          continue;

        formatChanged = true;
        formats[cnt] = sdf;
      }

      if (formatChanged)
        msgFormat.setFormatsByArgumentIndex(formats);
    }

    // postpone format for Date params without own format
    Object[] argsConverted = convertArguments(args);

    for (int cnt = 0; cnt < Math.min(formats.length, argsConverted.length); cnt++) {

      if (argsConverted[cnt] instanceof Date && formats[cnt] == null && sdf != null) {
        argsConverted[cnt] = sdf.format(argsConverted[cnt]); // use available date format
      }

    }

    try {
      return msgFormat.format(argsConverted);

    } catch (IllegalArgumentException iaEx) {
      LOGGER.error("Failed formatting template message with parameters: '{}' for template '{}' - returning plain template!", iaEx.getLocalizedMessage(), template);
      return template;
    }

  }

  private static String getDateFormat(ResourceBundle rb) {

    try {
      return rb.getString(KEY_DATE_FORMAT_LONG);

    } catch (MissingResourceException mrEx) {
      // pass, return null
    }

    return null;

  }

  private static Object[] convertArguments(Object[] args) {
    int cnt = 0;
    Object[] convArgs = new Object[args.length];
    for (Object obj : args) {
      convArgs[cnt++] = convertDatatype(obj);
    }

    return convArgs;
  }

  private static Object convertDatatype(Object obj) {

    if (obj instanceof XMLGregorianCalendar) {
      return ((XMLGregorianCalendar) obj).toGregorianCalendar().getTime();
    }

    return obj;

  }

}
