/*
 * Carries a card failure kind together with a message and an optional cause. Every constructor
 * funnels into the three-argument one, which turns a null failure into CARD_FAILED_UNKNOWN, so
 * getFailure never returns null and getMessage always starts with the failure name.
 */
package de.drariren.csl.uom;

public class CSLCardException extends CoreException
{
	public static final String NO_MESSAGE = "no message";

	public enum Failure
	{
		CARD_FAILED_UNKNOWN,
		CARD_AUTHORIZATION_FAILED,
		CARD_AUTHORIZATION_TIMEOUT,
		CARD_AUTHORIZATION_WRONG_PIN,
		CARD_AUTHORIZATION_EXPIRED_PIN,
		CARD_AUTHORIZATION_CANCEL,
		CARD_AUTHORIZATION_PIN_DIFFERS,
		CARD_AUTHORIZATION_PIN_TOO_LONG,
		CARD_AUTHORIZATION_PIN_TOO_SHORT;
	}

	private static final long serialVersionUID = 1L;
	private final Failure failure;

	public CSLCardException(Failure failure)
	{
		this(failure, NO_MESSAGE, null);
	}

	public CSLCardException(Failure failure, Throwable cause)
	{
		this(failure, cause == null ? NO_MESSAGE : cause.getMessage(), cause);
	}

	public CSLCardException(Failure failure, String message)
	{
		this(failure, message, null);
	}

	public CSLCardException(Failure failure, String message, Throwable cause)
	{
		super(message, cause);
		this.failure = failure == null ? Failure.CARD_FAILED_UNKNOWN : failure;
	}

	public Failure getFailure()
	{
		return failure;
	}

	@Override
	public String getMessage()
	{
		// A null or empty stored message is shown as NO_MESSAGE; for example, failure
		// CARD_AUTHORIZATION_CANCEL with message "" gives "CARD_AUTHORIZATION_CANCEL: no message".
		String message = super.getMessage();
		if (message == null || message.isEmpty())
		{
			message = NO_MESSAGE;
		}
		return failure.name() + ": " + message;
	}


}
