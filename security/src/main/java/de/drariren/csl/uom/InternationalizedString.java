package de.drariren.csl.uom;

/**
 * Interface for an ISO 639 localized string in java.
 * 
 */
public interface InternationalizedString extends InternationalizedValue
{

  /**
   * Gets the value.
   * 
   * @return the value
   */
  String getValue();
}
