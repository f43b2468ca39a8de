package de.drariren.csl.uom;

/**
 * Abstract Principal interface that only defines the required fields of a principal.
 */
public interface Principal
{

  /**
   * The three fields every principal must supply; richer principal types extend this.
   */
  String getCommonName();

  String getOrganisation();

  String getCountry();

}
