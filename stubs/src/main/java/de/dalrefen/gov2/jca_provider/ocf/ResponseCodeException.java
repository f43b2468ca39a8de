/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 */
package de.dalrefen.gov2.jca_provider.ocf;

/**
 * The card answered a command with an error status word.
 */
public class ResponseCodeException extends Exception
{

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public ResponseCodeException(int pErrorCode, String message)
	{
		super(message);
		this.errorCode = pErrorCode;
	}

	/**
	 * @return the status word the card answered
	 */
	public int getErrorCode()
	{
		return errorCode;
	}
}
