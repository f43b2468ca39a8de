package de.drariren.csl.uom.res.management.service.mcard.res;

import de.dalrefen.gov2.jca_provider.ocf.RetryCounterExpiredException;
import de.drariren.csl.uom.res.ResourceReference;

/**
 * Indicates an interruption, because an input of a PIN was detected, which is blocked.
 */
public class MCardResourcePinBlockedException extends MCardResourcePinRelatedException
{
	
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Creates the exception.
	 * 
	 * @param ref the resource reference
	 * @param cause the cause of the exception
	 */
	public MCardResourcePinBlockedException(ResourceReference ref, RetryCounterExpiredException cause)
	{
		// Whichever superclass constructor this resolves to, pin, card and terminal stay null.
		super(ref, cause);
	}
}
