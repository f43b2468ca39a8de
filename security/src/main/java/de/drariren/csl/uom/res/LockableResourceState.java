package de.drariren.csl.uom.res;

import de.drariren.csl.uom.lock.Lockable;

/**
 * Interface for a {@link ResourceState} implementation which can be shared or blocked.<br>
 * <br>
 * If a resource state can be blocked or shared especially by his resource or by other who want to shared or blocked the
 * resource state, implement this interface instead of {@link ResourceState}.
 */
public interface LockableResourceState
    extends ResourceState, Lockable
{

}
