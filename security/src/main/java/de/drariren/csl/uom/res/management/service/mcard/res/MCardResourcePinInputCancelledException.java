package de.drariren.csl.uom.res.management.service.mcard.res;

import de.dalrefen.gov2.jca_provider.ocf.PinInputCancelledException;
import de.drariren.csl.uom.res.ResourceReference;

/**
 * Indicates an interruption, because the user aborted the process during an input of a PIN.
 */
public class MCardResourcePinInputCancelledException extends MCardResourcePinOperationCancelledException
{
	
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Creates the exception.
	 * 
	 * @param ref the resource reference
	 * @param cause the cause of the exception
	 */
	public MCardResourcePinInputCancelledException(ResourceReference ref, PinInputCancelledException cause)
	{
		// This calls the only superclass constructor, so the cause must be an
		// OperationCancelledException. Catch this type before its superclass, which also matches
		// it.
		super(ref, cause);
	}
}
