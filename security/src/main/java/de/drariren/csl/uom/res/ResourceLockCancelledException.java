/*
 * Marks a resource lock that was cancelled; as a ResourceFailedException subclass it is caught by
 * handlers for that type, and every constructor forwards its arguments unchanged.
 */
package de.drariren.csl.uom.res;

public class ResourceLockCancelledException extends ResourceFailedException
{
	
	private static final long serialVersionUID = 1L;

	public ResourceLockCancelledException()
	{  }

	public ResourceLockCancelledException(String message)
	{
		super(message);
	}

	public ResourceLockCancelledException(Throwable cause)
	{
		super(cause);
	}

	public ResourceLockCancelledException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public ResourceLockCancelledException(String message, Throwable cause, boolean enableSuppression,
										  boolean writableStackTrace)
	{
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
