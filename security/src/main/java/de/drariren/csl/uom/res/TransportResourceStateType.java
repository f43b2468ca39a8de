package de.drariren.csl.uom.res;

import de.drariren.csl.uom.lock.LockState;

/**
 * Default transport resource state implementation based on the transport resource reference state.
 */
public class TransportResourceStateType extends TransportResourceReferenceStateType implements ResourceState {

  /**
   * Adds no fields, so equality and hashing come from the reference state type.
   */
  public TransportResourceStateType() {
    /* empty constructor */
  }

  public TransportResourceStateType(LockState lockState, boolean enabled, boolean present) {
    super(lockState, enabled, present);
  }

  /**
   * Throws NullPointerException when copy is null.
   */
  public TransportResourceStateType(final ResourceReferenceState copy) {
    super(copy);
  }

}
