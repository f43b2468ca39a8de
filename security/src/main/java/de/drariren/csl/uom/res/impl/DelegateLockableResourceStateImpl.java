/*
 * Wraps a LockableResourceState and forwards lock queries, lock and unlock calls to it, on top of
 * the presence and enabled forwarding inherited from DelegateResourceStateImpl.
 */
package de.drariren.csl.uom.res.impl;

import de.drariren.csl.uom.lock.LockState;
import de.drariren.csl.uom.res.LockableResourceState;
import de.drariren.csl.uom.res.ResourceFailedException;

/**
 * Delegate lockable resource state.
 *
 * @param <L> resource state type implementing the {@link LockableResourceState} interface
 */
public class DelegateLockableResourceStateImpl<L extends LockableResourceState>
  extends DelegateResourceStateImpl<L>
  implements LockableResourceState {

  public DelegateLockableResourceStateImpl(L lockableState) {
    super(lockableState);
  }

  @Override
  public LockState getLockState() {
    return resourceState.getLockState();
  }

  @Override
  public boolean isLocked() {
    return resourceState.isLocked();
  }

  @Override
  public boolean lock(Object lock, LockState state) throws ResourceFailedException {
    return resourceState.lock(lock, state);
  }

  @Override
  public boolean unlock(Object lock, LockState state) throws ResourceFailedException {
    return resourceState.unlock(lock, state);
  }

  /**
   * Lets an instance built around null be wired to its real state later, as PrivateKeyResourceImpl
   * does; before that, every forwarding method throws NullPointerException.
   */
  public void setDelegate(L resourceState) {
    this.resourceState = resourceState;
  }

}
