/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 */
package de.dalrefen.gov2.jca_provider.ocf;

/**
 * The password is not yet initialized.
 */
public class NotYetInitializedException extends OCFPinRelatedException
{

	private static final long serialVersionUID = 1L;

	public NotYetInitializedException(String pPasswordName, String message)
	{
		super(pPasswordName, message);
	}
}
