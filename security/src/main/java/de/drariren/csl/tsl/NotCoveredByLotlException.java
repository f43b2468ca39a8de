/*
 * Checked exception that carries no message or state of its own.
 */
package de.drariren.csl.tsl;

public class NotCoveredByLotlException extends Exception
{

  private static final long serialVersionUID = -644817345998920037L;

}
