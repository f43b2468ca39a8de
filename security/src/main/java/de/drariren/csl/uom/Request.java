package de.drariren.csl.uom;

/**
 * The generics tie the options to the same policy type P, so getOptions().getPolicy() returns a P.
 */
public interface Request<P extends Policy, O extends Options<P>>
{

  /**
   * Returns the options.
   */
  O getOptions();

}
