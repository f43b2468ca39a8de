package de.drariren.csl.uom.res;

/**
 * Adds the started or stopped flag to the reference state.
 */
public interface ServiceResourceReferenceState extends ResourceReferenceState {

  /**
   * Returns if this service resource is started or not.
   * 
   * @return <code>true</code> if the service resource is started;
   *         <code>false</code> if the service resource is stopped
   */
  boolean isStarted();

}
