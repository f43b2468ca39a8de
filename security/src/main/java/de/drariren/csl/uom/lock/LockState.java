package de.drariren.csl.uom.lock;

/**
 * state of lock
 */
public enum LockState
{
    /**
     * no lock
     */
    NONE,
    /**
     * shared lock - multiple shared locks are permitted
     */
    SHARED,
    /**
     * exclusive lock - to release this lock it's required to release all {@link #SHARED} locks
     */
    EXCLUSIVE_LAZY,
    /**
     * exclusive lock - to release this lock {@link #SHARED} locks are ignored
     */
    EXCLUSIVE;

}
