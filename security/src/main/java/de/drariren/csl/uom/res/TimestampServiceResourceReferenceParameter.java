/*
 * Timestamp service references and resources both implement this, so either one can supply the
 * service ID.
 */
package de.drariren.csl.uom.res;

public interface TimestampServiceResourceReferenceParameter extends
  ResourceReferenceParameter
{

  public abstract String getID();

}
