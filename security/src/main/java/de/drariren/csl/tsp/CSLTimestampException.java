/*
 * Exception for timestamping errors that carries a Failure category alongside the message and
 * cause; every convenience constructor delegates to the three-argument one, and getMessage
 * prefixes the category name.
 */
package de.drariren.csl.tsp;

import de.drariren.csl.uom.CoreException;

public class CSLTimestampException extends CoreException
{

	public static final String NO_MESSAGE = "no message";



	private static final long serialVersionUID = 1L;



	public enum Failure
	{
		TIMESTAMPING_UNKNOWN, TIMESTAMPING_PREPARE, TIMESTAMPING_FAILED
	}

	private final Failure failure;



	public CSLTimestampException(Failure failure)
	{
		this(failure, NO_MESSAGE, null);
	}

	public CSLTimestampException(Failure failure, Throwable cause)
	{
		this(failure, cause == null ? NO_MESSAGE : cause.getMessage(), cause);
	}

	public CSLTimestampException(Failure failure, String message)
	{
		this(failure, message, null);
	}

	public CSLTimestampException(Failure failure, String message, Throwable cause)
	{
		super(message, cause);
		// A null failure becomes TIMESTAMPING_UNKNOWN, so getMessage can call name() without a
		// null check.
		this.failure = (failure == null ? Failure.TIMESTAMPING_UNKNOWN : failure);
	}



	/**
	 * @return the Failure
	 */
	public Failure getFailure()
	{
		return failure;
	}



	@Override
	public String getMessage()
	{
		String message = super.getMessage();
		// Covers a cause with a null message or an empty caller message, e.g. failure null and
		// message "" give "TIMESTAMPING_UNKNOWN: no message".
		if (message == null || message.isEmpty())
		{
			message = NO_MESSAGE;
		}
		return failure.name() + ": " + message;
	}
}
