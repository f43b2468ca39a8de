/*
 * Reports the country of the JVM default locale, falling back to "DE" when that locale has no
 * country, as a language-only locale such as "en" has.
 */
package de.drariren.csl.utils;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultLocale
{
  private static final Logger LOGGER = LoggerFactory.getLogger(DefaultLocale.class);

  private DefaultLocale()
  {
  }

  public static String getDefaultCountry()
  {
    LOGGER.debug("Getting default country");
    String country = Locale.getDefault().getCountry();
    return country.isEmpty() ? "DE" : country;
  }
}
