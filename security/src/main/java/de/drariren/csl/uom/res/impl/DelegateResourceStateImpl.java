package de.drariren.csl.uom.res.impl;

import de.drariren.csl.uom.lock.LockState;
import de.drariren.csl.uom.res.ResourceState;

/**
 * Delegate resource state to another resource state.
 * 
 * This class does not implement the {@link de.drariren.csl.uom.lock.Lockable} interface, however providing a
 * delegate {@link LockState}.
 *
 * @param <S> resource state type implementing the {@link ResourceState} interface
 */
public class DelegateResourceStateImpl<S extends ResourceState> implements ResourceState {

  /**
   * Protected and not final, so the lockable subclass can swap the delegate after construction.
   */
  protected S resourceState;

  /**
   * No null check; a null delegate is allowed until it is replaced.
   */
  public DelegateResourceStateImpl(S resourceState) {
    this.resourceState = resourceState;
  }

  /**
   * Final, so subclasses cannot change how presence and enablement are delegated.
   */
  @Override
  public final boolean isPresent() {
    return resourceState.isPresent();
  }

  @Override
  public final boolean isAbsent() {
    return resourceState.isAbsent();
  }

  @Override
  public final boolean isEnabled() {
    return resourceState.isEnabled();
  }

  @Override
  public final boolean setEnabled(boolean enabled) {
    return resourceState.setEnabled(enabled);
  }

  public S getDelegateState() {
    return resourceState;
  }

  @Override
  public LockState getLockState() {
    return resourceState.getLockState();
  }

  /**
   * Writes through to the delegate, so the change is visible to everyone sharing it.
   */
  @Override
  public void setLockState(LockState lockState) {
    resourceState.setLockState(lockState);
  }

}
