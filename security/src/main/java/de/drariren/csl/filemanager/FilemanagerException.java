package de.drariren.csl.filemanager;

import java.util.Objects;

/**
 * The base exception for all Filemanager related exception
 */
public class FilemanagerException extends Exception
	implements Comparable<FilemanagerException>
{
	
	private static final long serialVersionUID = -1891540541872990493L;
	
	
	/**
	 * The reason for this exception
	 */
	protected FilemanagerExceptionReason reason;
	
	
	/**
	 * Constructor
	 * 
	 * @param reason The reason of the exception
	 * @param message The message
	 * @param cause Th underlying IOException cause
	 */
	public FilemanagerException(FilemanagerExceptionReason reason, String message, Throwable cause)
	{
		super(message, cause);
		this.reason = reason;
	}
	
	
	/**
	 * Constructor
	 * 
	 * @param reason The reason for this exception
	 * @param message The message
	 */
	public FilemanagerException(FilemanagerExceptionReason reason, String message)
	{
		super(message);
		this.reason = reason;
	}
	
	
	/**
	 * Constructor
	 * 
	 * @param reason The reason of the exception
	 * @param e The occurred Exception
	 */
	public FilemanagerException(FilemanagerExceptionReason reason, Exception e)
	{
		// Throwable(Throwable) sets the message to e.toString(), and that string is what equals,
		// hashCode and compareTo compare.
		super(e);
		this.reason = reason;
	}
	
	
	/**
	 * Returns the reason why this exception occurred
	 * 
	 * @return The reason for this exception
	 */
	public FilemanagerExceptionReason getReason()
	{
		return reason;
	}
	
	
	@Override
	public int hashCode()
	{
		// The message must be non-null here and in equals and compareTo, or a NullPointerException
		// is thrown. The cause takes no part in the comparisons.
		return Objects.hash(reason) + getMessage().hashCode();
	}
	
	
	@Override
	public boolean equals(Object obj)
	{
		if ( this == obj )
		{
			return true;
		}
		if ( obj == null )
		{
			return false;
		}
		if ( getClass() != obj.getClass() )
		{
			return false;
		}
		FilemanagerException other = (FilemanagerException)obj;
		return reason == other.reason && getMessage().equals(other.getMessage());
	}
	
	
	@Override
	public int compareTo(FilemanagerException other)
	{
		if ( this == other )
		{
			return 0;
		}
		
		if ( other == null )
		{
			return -1;
		}
		
		// Reasons sort in the declaration order of FilemanagerExceptionReason, so reordering the
		// enum changes the sort order. Equal reasons fall back to the message order.
		int c = reason.compareTo(other.reason);
		if ( c == 0 )
		{
			// reason equal --> so compare the message
			c = getMessage().compareTo(other.getMessage());
		}
		return c;
	}
	
}
