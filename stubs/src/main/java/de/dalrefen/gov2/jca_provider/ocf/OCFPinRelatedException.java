/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 */
package de.dalrefen.gov2.jca_provider.ocf;

/**
 * A card operation failed because of a password (PIN).
 */
public class OCFPinRelatedException extends Exception
{

	private static final long serialVersionUID = 1L;

	private final String passwordName;

	public OCFPinRelatedException(String pPasswordName, String message)
	{
		super(message);
		this.passwordName = pPasswordName;
	}

	/**
	 * @return the name of the password on the card
	 */
	public String getPasswordName()
	{
		return passwordName;
	}
}
