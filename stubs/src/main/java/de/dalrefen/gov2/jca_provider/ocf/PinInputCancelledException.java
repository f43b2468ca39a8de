/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 */
package de.dalrefen.gov2.jca_provider.ocf;

/**
 * The user cancelled the password input.
 */
public class PinInputCancelledException extends OperationCancelledException
{

	private static final long serialVersionUID = 1L;

	public PinInputCancelledException(String pPasswordName, String message)
	{
		super(pPasswordName, message);
	}
}
