/*
 * Builds SimpleDateFormat instances from the bundle entry dateformat.pattern.short or
 * dateformat.pattern.long. The bundle-based variant takes its locale from the bundle: ROOT becomes
 * German, and a null or uninstalled locale becomes the platform default. The locale-based variant
 * loads the bundle named after Flattable for that locale and formats with the locale exactly as
 * given.
 */
package de.dalrefen.ci;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlattableUtil {

    /**
     * Snapshot of the JVM's installed locales, used to reject a bundle locale the platform has no
     * data for.
     */
    private static final Set<Locale> availableLocales = new HashSet<>( Arrays.asList( Locale.getAvailableLocales() ) );
    private static final Logger LOGGER = LoggerFactory.getLogger(FlattableUtil.class);
    
    public static DateFormat newDateFormat(ResourceBundle bundle, boolean shortPattern) {
        String pattern = null;
        Locale locale = bundle.getLocale();
        LOGGER.trace("Returned locale of this resource bundle: {}", locale);
        // ROOT is tested first. Locale.ROOT.equals(null) is false, so a null locale falls through
        // to the fallback branch.
        if (Locale.ROOT.equals(locale)) {
            // A bundle without language specific data reports the ROOT locale;
            // dates are then formatted with the German locale
            locale = Locale.GERMAN;
            LOGGER.trace("Is ROOT locale, setting to Locale.GERMAN: {}", locale);
        } else if (locale == null || !availableLocales.contains(locale)) {
            // Missing or unknown locale: fall back to the platform default
            locale = Locale.getDefault();
            LOGGER.debug("Locale is null or not available, using fallback Locale.getDefault(): {}", locale);
        }
        if (shortPattern) {
            // getString throws MissingResourceException if neither the bundle nor its parents
            // define the key.
            pattern = bundle.getString("dateformat.pattern.short");
        } else {
            pattern = bundle.getString("dateformat.pattern.long");
        }
        return new SimpleDateFormat(pattern, locale);
    }

    public static DateFormat newDateFormat(Locale locale, boolean shortPattern) {
        // Throws MissingResourceException if no bundle for this base name can be found.
        ResourceBundle bundle = ResourceBundle.getBundle(Flattable.class.getName(), locale);
        String pattern;
        if (shortPattern) {
            pattern = bundle.getString("dateformat.pattern.short");
        } else {
            pattern = bundle.getString("dateformat.pattern.long");
        }
        return new SimpleDateFormat(pattern, locale);
    }

}
