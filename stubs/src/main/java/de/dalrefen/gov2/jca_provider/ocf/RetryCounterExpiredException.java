/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 */
package de.dalrefen.gov2.jca_provider.ocf;

/**
 * The password is blocked: its retry counter expired.
 */
public class RetryCounterExpiredException extends OCFPinRelatedException
{

	private static final long serialVersionUID = 1L;

	public RetryCounterExpiredException(String pPasswordName, String message)
	{
		super(pPasswordName, message);
	}
}
