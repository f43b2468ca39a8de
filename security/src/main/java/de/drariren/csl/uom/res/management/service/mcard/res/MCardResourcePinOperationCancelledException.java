package de.drariren.csl.uom.res.management.service.mcard.res;

import de.dalrefen.gov2.jca_provider.ocf.OperationCancelledException;
import de.drariren.csl.uom.res.ResourceReference;

/**
 * Indicates an interruption, because an input of a PIN was cancelled out of any reason.
 */
public class MCardResourcePinOperationCancelledException extends MCardResourcePinRelatedException
{
	
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Creates the exception.
	 * 
	 * @param ref the resource reference
	 * @param cause the cause of the exception
	 */
	public MCardResourcePinOperationCancelledException(ResourceReference ref, OperationCancelledException cause)
	{
		// The cancelled-input, timeout, too-long and too-short subclasses all pass through here. A
		// catch of this type therefore also catches all of them.
		super(ref, cause);
	}
}
