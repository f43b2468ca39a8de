package de.drariren.csl.uom.res.management.service.mcard.res;

import de.dalrefen.gov2.jca_provider.ocf.WrongPinException;
import de.drariren.csl.uom.res.ResourceReference;

/**
 * Indicates an interruption, because a wrong PIN was given.
 */
public class MCardResourcePinWrongException extends MCardResourcePinRelatedException
{
	
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Creates the exception.
	 * 
	 * @param ref the resource reference
	 * @param cause the cause of the exception
	 */
	public MCardResourcePinWrongException(ResourceReference ref, WrongPinException cause)
	{
		// Whichever superclass constructor this resolves to, pin, card and terminal stay null.
		super(ref, cause);
	}
}
