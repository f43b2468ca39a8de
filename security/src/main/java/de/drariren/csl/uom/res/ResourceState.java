/*
 * Resource state that can also be changed: enabled flag and lock state.
 */
package de.drariren.csl.uom.res;

import de.drariren.csl.uom.lock.LockState;

public interface ResourceState extends ResourceReferenceState
{
  
  boolean setEnabled(boolean enabled);
  
  void setLockState(LockState lockState);

}
