package de.drariren.csl.uom.lock;

/**
 * component with {@link LockState}
 */
public interface LockStateStateful
{

    /**
     * Get the current {@link LockState}
     * 
     * @return LockState current {@link LockState} if exists or {@link LockState#NONE}
     */
    default LockState getLockState()
    {
        // Default for components that track no lock; implementations that support locking override
        // this to report their actual state.
        return LockState.NONE;
    }

}
