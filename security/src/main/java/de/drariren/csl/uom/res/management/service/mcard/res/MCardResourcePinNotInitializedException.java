package de.drariren.csl.uom.res.management.service.mcard.res;

import de.dalrefen.gov2.jca_provider.ocf.NotYetInitializedException;
import de.drariren.csl.uom.res.ResourceReference;

/**
 * Indicates an interruption, because a non initialized PIN was used.
 */
public class MCardResourcePinNotInitializedException extends MCardResourcePinRelatedException
{
	
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Creates the exception.
	 * 
	 * @param ref the resource reference
	 * @param cause the cause of the exception
	 */
	public MCardResourcePinNotInitializedException(ResourceReference ref, NotYetInitializedException cause)
	{
		// Whichever superclass constructor this resolves to, the pin, card and terminal fields
		// stay null.
		super(ref, cause);
	}
}
