/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 */
package de.dalrefen.gov2.jca_provider.ocf;

/**
 * The password was wrong.
 */
public class WrongPinException extends OCFPinRelatedException
{

	private static final long serialVersionUID = 1L;

	public WrongPinException(String pPasswordName, String message)
	{
		super(pPasswordName, message);
	}
}
