package de.drariren.csl.uom.res.management.service.mcard.res;

import de.drariren.csl.uom.res.ResourceReferenceState;

/**
 * 
 * Represents a state of an MCard resource reference.
 * 
 */
public interface MCardResourceReferenceState extends ResourceReferenceState
{
	
	/**
	 * @return the multiSign flag
	 */
	public boolean isMultiSign();
	
	/**
	 * @return the staplesign flag
	 */
	public boolean isStapleSign();
	
	/**
	 * @return the staplesign counter
	 */
	public Integer getStapleSignCounter();
	
}
