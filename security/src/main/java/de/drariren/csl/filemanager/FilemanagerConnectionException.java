package de.drariren.csl.filemanager;

/**
 * An extended {@link FilemanagerException} with a reason to provide more information for connection errors like SSL errors
 */
public class FilemanagerConnectionException extends FilemanagerException
	implements Comparable<FilemanagerException>
{
	
	private static final long serialVersionUID = 5608806497133023842L;
	
	
	/**
	 * Constructor
	 * 
	 * @param reason The reason for this exception
	 * @param message The message
	 * @param cause Th underlying IOException cause
	 */
	public FilemanagerConnectionException(FilemanagerExceptionReason reason, String message, Throwable cause)
	{
		// Adds no state of its own. It lets callers catch connection problems separately. Because
		// equals compares the exact class, it never equals a plain FilemanagerException with the
		// same reason and message.
		super(reason, message, cause);
	}
	
	
	/**
	 * Constructor
	 * 
	 * @param reason The reason for this exception
	 * @param message The message
	 */
	public FilemanagerConnectionException(FilemanagerExceptionReason reason, String message)
	{
		super(reason, message);
	}
	
	
	/**
	 * Constructor
	 * 
	 * @param reason The reason of the exception
	 * @param e The occurred Exception
	 */
	public FilemanagerConnectionException(FilemanagerExceptionReason reason, Exception e)
	{
		super(reason, e);
	}
	
}
