package de.drariren.csl.uom.res.management.service.mcard.res;

import de.dalrefen.gov2.jca_provider.ocf.PinInputTooLongException;
import de.drariren.csl.uom.res.ResourceReference;

/**
 * Indicates an interruption, because an input of a PIN was cancelled out of an input prevention, because the PIN is too
 * long.
 */
public class MCardResourcePinTooLongException extends MCardResourcePinOperationCancelledException
{
	
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Creates the exception.
	 * 
	 * @param ref the resource reference
	 * @param cause the cause of the exception
	 */
	public MCardResourcePinTooLongException(ResourceReference ref, PinInputTooLongException cause)
	{
		// This calls the only superclass constructor. Catch this type before
		// MCardResourcePinOperationCancelledException, which also catches it.
		super(ref, cause);
	}
}
