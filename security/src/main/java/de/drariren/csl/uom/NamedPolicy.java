package de.drariren.csl.uom;

/**
 * Interface for a named policy.
 */
public interface NamedPolicy extends de.drariren.csl.uom.Policy
{

  /**
   * Gets the id.
   *
   * @return the id
   */
  String getId();

  /**
   * Gets the name.
   *
   * @return the name
   */
  String getName();
}
