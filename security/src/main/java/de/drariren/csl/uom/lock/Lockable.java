package de.drariren.csl.uom.lock;

import de.drariren.csl.uom.res.ResourceFailedException;

/**
 * Component which has to shared {@link LockState#SHARED} or blocked
 * with {@link LockState#EXCLUSIVE_LAZY} or {@link LockState#EXCLUSIVE} for the one
 * who locked it. It's not possible to shared a blocked component.<br>
 * (that means if one or more consumer is in possession of a shared lock it's not possible to block it temporarily)
 */
public interface Lockable extends LockStateStateful
{

    /**
     * Is this component shared or blocked
     * 
     * @return boolean if return true this component is shared or blocked (equal
     *         {@link LockState#SHARED}, {@link LockState#EXCLUSIVE_LAZY} or {@link LockState#EXCLUSIVE}).
     */
    boolean isLocked();

    /**
     * Lock this component, {@link LockState#SHARED}, {@link LockState#EXCLUSIVE_LAZY} or {@link LockState#EXCLUSIVE}.
     * 
     * @param locker the locker who want to shared or blocked this component
     * @param lockState the {@link LockState} which can be shared {@link LockState#SHARED}
     *            or blocked {@link LockState#EXCLUSIVE_LAZY}, {@link LockState#EXCLUSIVE}, but not {@link LockState#NONE}
     *            ...
     * @return boolean if this shared or bolcked (true) or not (false)
     * @throws IllegalArgumentException if locker null or {@link LockState#NONE} as lockState
     * @throws IllegalStateException if already locked ({@link #isLocked()} with another locker or
     *             with {@link LockState#EXCLUSIVE}
     * @throws ResourceFailedException if this resource is e.g. offline and therefore it's not possible to shared or
     *             blocked this resource.
     */
    boolean lock(Object locker, LockState lockState) throws IllegalStateException, ResourceFailedException;

    /**
     * Release this shared or blocked resource
     * 
     * @param locker the locker who shared or blocked this resource before
     * @param lockState the lock state current represent this lock, parameter as double check not as value which you
     *            want to shared or blocked.
     * @return boolean if this resource released ({@link #isLocked()} = false) (true) or not (false)
     * @throws IllegalStateException if not locked ({@link #isLocked()} = false)
     * @throws ResourceFailedException if this resource is e.g. offline and therefore it's not possible to shared or
     *             blocked this resource.
     */
    boolean unlock(Object locker, LockState lockState) throws IllegalStateException, ResourceFailedException;

}
