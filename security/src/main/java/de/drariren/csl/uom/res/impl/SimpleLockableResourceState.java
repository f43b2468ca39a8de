package de.drariren.csl.uom.res.impl;

import de.drariren.csl.uom.lock.LockState;
import de.drariren.csl.uom.res.LockableResourceState;
import de.drariren.csl.uom.res.ResourceFailedException;

/**
 * Simple {@link LockableResourceState} implementation supporting {@link LockState} only to lock the resource against
 * invalid changes.
 */
public class SimpleLockableResourceState
    implements
      LockableResourceState
{

  /** Default value to indicate that the resource is enabled. */
  public static final boolean DEFAULT_ENABLED = true;

  /** Default lock state to indicate that the resource is not locked. */
  public static final LockState DEFAULT_STATE = LockState.NONE;

  /** Default value indicating whether the resource is locked. */
  public static final boolean DEFAULT_LOCKED = DEFAULT_STATE != LockState.NONE;

  private boolean enabled;

  private Object lock;

  private boolean locked;

  private LockState lockState;

  /**
   * Initializes an instance of resource state with default state {@link #DEFAULT_STATE} and state
   * {@link #DEFAULT_ENABLED}.
   */
  public SimpleLockableResourceState()
  {
    this(DEFAULT_ENABLED, DEFAULT_STATE);
  }

  /**
   * Initializes an instance of resource state with <code>enabled</code> = <code>true</code> and
   * <code>lockState</code> = <code>state</code>.
   *
   * @param state initial state
   */
  public SimpleLockableResourceState(LockState state)
  {
    this(DEFAULT_ENABLED, state);
  }

  /**
   * Initializes an instance of resource state with <code>enabled</code> = <code>enabled</code>.
   * <code>lockState</code> is set to default.
   *
   * @param enabled defines if resource is enabled
   */
  public SimpleLockableResourceState(boolean enabled)
  {
    this(enabled, DEFAULT_STATE);
  }

  /**
   * Initializes a resource state with given <code>enabled</code> and <code>state</code>.
   *
   * @param enabled enabled state
   * @param state state to set
   */
  public SimpleLockableResourceState(boolean enabled, LockState state)
  {
    super();
    this.enabled = enabled;
    this.lockState = state == null ? DEFAULT_STATE : state;
    // A non-default state counts as locked from construction, but no owner object is set, so the
    // first lock or unlock call is accepted from any caller.
    this.locked = lockState != DEFAULT_STATE;
  }

  /**
   * An unowned state (no lock object) accepts any caller. Otherwise only the identical object
   * passes, compared by reference and not by equals. With suppressException false a mismatch
   * throws instead of returning false.
   */
  private boolean checkLock(Object aLock, boolean suppressException)
  {
    boolean rc = lock == null || lock == aLock;
    if (!rc && !suppressException)
    {
      throw new IllegalArgumentException("illegal lock");
    }
    return rc;
  }

  @Override
  public boolean isAbsent()
  {
    return false;
  }

  @Override
  public synchronized boolean isEnabled()
  {
    return enabled;
  }

  @Override
  public synchronized boolean isLocked()
  {
    return locked;
  }

  /**
   * {@inheritDoc} Here always <code>true</code>.
   */
  @Override
  public boolean isPresent()
  {
    return true;
  }

  @Override
  public synchronized boolean lock(Object theLock, LockState newState) throws ResourceFailedException
  {
    LockState lNewState = newState == null ? LockState.NONE : newState;
    // Requesting the current state changes nothing and returns false before the owner is checked.
    if (lockState == lNewState)
    {
      return false;
    }
    // Lock states are ordered by enum ordinal. lock may only raise the state and unlock may only
    // lower it. Both check direction before ownership.
    if (lockState.ordinal() > lNewState.ordinal())
    {
      throw new IllegalStateException(
        "can not lock to lower lock state, use unlock() to switch to lower lock state");
    }
    if (!checkLock(theLock, true))
    {
      throw new IllegalArgumentException("can not lock by another instance locked resource");
    }
    // While the new state is not NONE, theLock becomes the owner. Reaching NONE clears the owner.
    return updateState(lNewState, theLock);
  }

  @Override
  public synchronized LockState getLockState()
  {
    return lockState;
  }

  @Override
  public synchronized boolean setEnabled(boolean aIsEnabled)
  {
    enabled = aIsEnabled;
    return true;
  }

  @Override
  public synchronized void setLockState(LockState lockState)
  {
    // Lock state changes only through lock and unlock, which enforce ordering and ownership.
    throw new UnsupportedOperationException();
  }

  @Override
  public synchronized boolean unlock(Object theLock, LockState newState)
  {
    LockState lNewState = newState == null ? LockState.NONE : newState;
    if (lockState == lNewState)
    {
      return false;
    }
    if (lockState.ordinal() < lNewState.ordinal())
    {
      throw new IllegalStateException(
        "can not unlock to higher lock state, use lock() to switch to higher lock state");
    }
    // Throws IllegalArgumentException if another object owns the lock. The return value is only
    // true past this point, so it is ignored.
    checkLock(theLock, false);
    return updateState(lNewState, theLock);
  }

  private boolean updateState(LockState lNewState, Object theLock)
  {
    lockState = lNewState;
    this.locked = LockState.NONE != lockState;
    this.lock = locked ? theLock : null;
    return true;
  }

}
