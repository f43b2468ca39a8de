package de.drariren.csl.filemanager;

/**
 * Thrown if a {@link FileHandler} isn't able to handle the filestream
 */
public class FileHandlerException extends FilemanagerException
	implements Comparable<FilemanagerException>
{
	
	private static final long serialVersionUID = -4164046133382357356L;
	
	
	/**
	 * Constructor with message
	 * 
	 * @param message The message
	 */
	public FileHandlerException(String message)
	{
		// Every handler failure carries INTERNAL_ERROR, so callers can tell it apart from other
		// internal errors only by its type.
		super(FilemanagerExceptionReason.INTERNAL_ERROR, message);
	}
	
	
	/**
	 * Constructor with message and exception
	 * 
	 * @param message The message
	 * @param e The cause
	 */
	public FileHandlerException(String message, Exception e)
	{
		super(FilemanagerExceptionReason.INTERNAL_ERROR, message, e);
	}
	
}
