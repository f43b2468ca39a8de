package de.drariren.csl.uom;

/**
 * Interface for an address in a certain language
 */
public interface InternationalizedPostalAddress extends InternationalizedValue
{

  /**
   * Optional : the street address part of the address.
   */
  String getStreetAddress();

  /**
   * Optional : the town part of the address.
   */
  String getLocality();

  /** Optional : the state or province part of the address. */
  String getStateOrProvince();

  /**
   * Optional : the postcode part of the address.
   */
  String getPostalCode();

  /** Optional : the country name part of the address. */
  String getCountryName();
}
