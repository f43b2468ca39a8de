package de.drariren.csl.uom.res.impl;

import de.drariren.csl.uom.lock.LockState;
import de.drariren.csl.uom.res.ResourceReferenceState;

/**
 * Delegate resource reference state to another resource reference state.
 * 
 * This class does not implement the {@link de.drariren.csl.uom.lock.Lockable} interface, however providing a
 * delegate {@link LockState}.
 *
 * @param <S> resource reference state type implementing the {@link ResourceReferenceState} interface
 */
public class DelegateResourceReferenceStateImpl<S extends ResourceReferenceState>
  implements ResourceReferenceState {

  /**
   * Null when built with the no-argument constructor; every getter then throws
   * NullPointerException until setResourceState is called.
   */
  private S resourceState;

  /**
   * Delegate without resource state; the delegate has to be set by {@link #setResourceState} before use.
   */
  public DelegateResourceReferenceStateImpl() {
    this.resourceState = null;
  }

  /**
   * Unlike the no-argument constructor, this rejects null right away.
   */
  public DelegateResourceReferenceStateImpl(S resourceState) {
    if (resourceState == null) {
      throw new IllegalArgumentException("resource state is required, can not be null");
    }
    this.resourceState = resourceState;
  }

  @Override
  public boolean isPresent() {
    return resourceState.isPresent();
  }

  @Override
  public boolean isAbsent() {
    return resourceState.isAbsent();
  }

  @Override
  public boolean isEnabled() {
    return resourceState.isEnabled();
  }

  /**
   * Accepts null without a check; later getter calls would then fail.
   */
  public void setResourceState(S resourceState) {
    this.resourceState = resourceState;
  }

  @Override
  public LockState getLockState() {
    return resourceState.getLockState();
  }

}
