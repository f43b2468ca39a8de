package de.drariren.csl.uom.res.management.service.mcard.res;

import de.dalrefen.gov2.jca_provider.ocf.model.Terminal;
import de.drariren.csl.uom.res.ResourceReference;

import opencard.core.service.InvalidCardChannelException;
import opencard.core.terminal.CardTerminalException;

/**
 * Indicates that the processing was failed, due to the absence of a terminal to which the respective resource is
 * assigned.
 */
public class MCardResourceTerminalRelatedException extends MCardResourceFailedException
{
	
	/**
	 * Every constructor leaves the card null. The terminal is set only by the Terminal-based
	 * constructors. It stays null for those taking CardTerminalException or
	 * InvalidCardChannelException.
	 */
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Creates the exception.
	 * 
	 * @param ref the resource reference
	 * @param terminal The terminal.
	 */
	public MCardResourceTerminalRelatedException(ResourceReference ref, Terminal terminal)
	{
		// The terminal is stored as given, and null is not rejected.
		super(ref, terminal);
	}
	
	/**
	 * Creates the exception, allowing to specify a message, which might be presented to the user.
	 * 
	 * @param ref the resource reference
	 * @param terminal the terminal
	 * @param message the message
	 */
	public MCardResourceTerminalRelatedException(ResourceReference ref, Terminal terminal, String message)
	{
		super(ref, terminal, message);
	}
	
	/**
	 * Creates the exception, allowing to specify a cause.
	 * 
	 * @param ref the resource reference
	 * @param terminal the terminal
	 * @param cause the cause
	 */
	public MCardResourceTerminalRelatedException(ResourceReference ref, Terminal terminal, Throwable cause)
	{
		super(ref, terminal, cause);
	}
	
	/**
	 * Creates the exception, allowing to specify a message and a cause.
	 * 
	 * @param ref the resource reference
	 * @param terminal the terminal
	 * @param message the message
	 * @param cause the cause
	 */
	public MCardResourceTerminalRelatedException(ResourceReference ref, Terminal terminal, String message, Throwable cause)
	{
		super(ref, terminal, message, cause);
	}
	
	/**
	 * Creates the exception, allowing to specify a message, a cause, a flag for suppression and a flag for stack trace
	 * writability.
	 * 
	 * @param ref the resource reference
	 * @param terminal the terminal
	 * @param message the message
	 * @param cause the cause
	 * @param enableSuppression flag for suppression
	 * @param writableStackTrace flag for stack trace writability
	 */
	public MCardResourceTerminalRelatedException(ResourceReference ref, Terminal terminal, String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super(ref, terminal, message, cause, enableSuppression, writableStackTrace);
	}
	
	/**
	 * Creates the exception.
	 * 
	 * @param ref the resource reference
	 * @param cause the cause of the exception, which may be caused by an absence or malfunction of a card terminal
	 */
	public MCardResourceTerminalRelatedException(ResourceReference ref, CardTerminalException cause)
	{
		// The cause's message is passed explicitly, so getMessage shows it rather than
		// cause.toString(). It may be null, and card and terminal stay null.
		super(ref, cause.getMessage(), cause);
	}
	
	/**
	 * Creates the exception.
	 * 
	 * @param ref the resource reference
	 * @param cause the cause of the exception
	 */
	public MCardResourceTerminalRelatedException(ResourceReference ref, InvalidCardChannelException cause)
	{
		super(ref, cause.getMessage(), cause);
	}
}
