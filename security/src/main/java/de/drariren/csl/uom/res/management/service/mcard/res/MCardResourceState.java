package de.drariren.csl.uom.res.management.service.mcard.res;

import de.drariren.csl.uom.res.LockableResourceState;

/**
 * 
 * Represents a state of an MCard based resource. This includes the lock state.
 * 
 */
public interface MCardResourceState extends LockableResourceState, MCardResourceReferenceState
{
	
	/**
	 * Returns the key initialized state.
	 * 
	 * @return <code>true</code> if the key is already initialized, <code>false</code> otherwise. <code>null</code> if
	 *         state is unknown.
	 */
	public Boolean isKeyInitialized();
	
	/**
	 * Returns the number of retries.
	 * 
	 * @return the number of retries
	 */
	public Integer getRetries();
}
