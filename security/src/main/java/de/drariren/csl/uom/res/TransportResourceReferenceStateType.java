/*
 * Holds a mutable lock state plus enabled and present flags for a transport resource reference.
 * Absent is never stored: it is only the negation of present, so isAbsent and setAbsent work on
 * the same field and can never disagree with isPresent. Instances start empty, from explicit
 * values, or as a copy read through the getters of any ResourceReferenceState, and the setters
 * change them afterwards. Equality and hash code cover all three fields.
 */
package de.drariren.csl.uom.res;

import de.drariren.csl.uom.lock.LockState;

import java.util.Objects;

/**
 * Default implementation of transport resource reference state.
 * Holds lock state, <code>enabled</code> and <code>present</code> flags
 * (<code>absent</code> == <code>!present</code>).
 */
public class TransportResourceReferenceStateType implements ResourceReferenceState {

  private LockState lockState;
  /**
   * The no-argument constructor leaves both flags false and the lock state null, so such an
   * instance reports disabled and absent.
   */
  private boolean enabled;
  private boolean present;

  public TransportResourceReferenceStateType() {
    /* empty constructor */
  }

  public TransportResourceReferenceStateType(LockState lockState, boolean enabled, boolean present) {
    this.lockState = lockState;
    this.enabled = enabled;
    this.present = present;
  }

  public TransportResourceReferenceStateType(final ResourceReferenceState copy) {
    // A null copy throws NullPointerException with this message before any field is assigned.
    this.lockState = Objects.requireNonNull(copy, "resource reference state is required").getLockState();
    this.present = copy.isPresent();
    this.enabled = copy.isEnabled();
  }

  @Override
  public LockState getLockState() {
    return lockState;
  }

  @Override
  public boolean isPresent() {
    return present;
  }

  @Override
  public boolean isAbsent() {
    return !present;
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }

  public void setLockState(final LockState lockState) {
    this.lockState = lockState;
  }

  /**
   * Always returns true; TransportResourceStateType inherits this method to serve the boolean
   * setEnabled of ResourceState.
   */
  public boolean setEnabled(final boolean enabled) {
    this.enabled = enabled;
    return true;
  }

  public void setPresent(final boolean present) {
    this.present = present;
  }

  public void setAbsent(final boolean absent) {
    // setAbsent(true) stores present = false, after which isPresent returns false and isAbsent
    // true.
    this.present = !absent;
  }

  // @formatter:off
  /*@ checkstyle:+1 */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false; a default instance
    // hashes to 31*1+1237 = 1268, then 31*1268+0 = 39308, then 31*39308+1237 = 1219785.
    result = prime * result + (enabled ? 1231 : 1237);
    result = prime * result + ((lockState == null) ? 0 : lockState.hashCode());
    result = prime * result + (present ? 1231 : 1237);
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Passes when obj is any TransportResourceReferenceStateType, so a TransportResourceStateType
    // can be compared against this type.
    if (!(obj instanceof TransportResourceReferenceStateType))
      return false;
    TransportResourceReferenceStateType other = (TransportResourceReferenceStateType) obj;
    if (enabled != other.enabled)
      return false;
    // Lock states are compared by reference, so they match only when both fields hold the same
    // LockState object or both hold null.
    if (lockState != other.lockState)
      return false;
    if (present != other.present)
      return false;
    return true;
  }
  // @formatter:on

}
