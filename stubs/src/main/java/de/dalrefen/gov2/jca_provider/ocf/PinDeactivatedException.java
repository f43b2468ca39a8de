/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 */
package de.dalrefen.gov2.jca_provider.ocf;

/**
 * The password is deactivated.
 */
public class PinDeactivatedException extends OCFPinRelatedException
{

	private static final long serialVersionUID = 1L;

	public PinDeactivatedException(String pPasswordName, String message)
	{
		super(pPasswordName, message);
	}
}
