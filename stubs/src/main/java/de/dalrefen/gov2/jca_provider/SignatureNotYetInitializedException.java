/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 * No card terminal driver is present: the key store finds no card reader and holds no keys.
 */
package de.dalrefen.gov2.jca_provider;

/**
 * Signing on the card failed because of a PIN that is not yet initialized.
 */
public class SignatureNotYetInitializedException extends SignaturePinRelatedException
{

	private static final long serialVersionUID = 1L;

	public SignatureNotYetInitializedException(String message)
	{
		super(message);
	}
}
