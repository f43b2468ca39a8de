package de.drariren.csl.uom;

/**
 * Interface for an ISO 639 localized value in java.
 */
public interface InternationalizedValue
{

  /**
   * Gets the language.
   * 
   * @return the language
   */
  String getLang();
}
