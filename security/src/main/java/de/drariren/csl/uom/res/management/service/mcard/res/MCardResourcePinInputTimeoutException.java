package de.drariren.csl.uom.res.management.service.mcard.res;

import de.dalrefen.gov2.jca_provider.ocf.PinInputTimeoutException;
import de.drariren.csl.uom.res.ResourceReference;

/**
 * Indicates an interruption, because the reader signaled a timeout during an input of a PIN.
 */
public class MCardResourcePinInputTimeoutException extends MCardResourcePinOperationCancelledException
{
	
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Creates the exception.
	 * 
	 * @param ref the resource reference
	 * @param cause the cause of the exception
	 */
	public MCardResourcePinInputTimeoutException(ResourceReference ref, PinInputTimeoutException cause)
	{
		// This calls the only superclass constructor. Catch this type before
		// MCardResourcePinOperationCancelledException, which also matches it.
		super(ref, cause);
	}
}
