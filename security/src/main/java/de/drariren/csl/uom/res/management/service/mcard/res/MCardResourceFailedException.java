package de.drariren.csl.uom.res.management.service.mcard.res;

import de.dalrefen.gov2.jca_provider.ocf.model.Card;
import de.dalrefen.gov2.jca_provider.ocf.model.Terminal;
import de.drariren.csl.uom.res.ResourceFailedException;
import de.drariren.csl.uom.res.ResourceReference;

/**
 * Indicates that the utilization of resource object related functionality failed. For example, if signing with the
 * resource failed.
 */
public class MCardResourceFailedException extends ResourceFailedException
{
	
	/**
	 * Constructors fall into three groups. Those taking a card also take the terminal from that
	 * card. Those taking a terminal leave the card null. Those taking only the reference leave
	 * both null. The reference is stored unchecked in every group.
	 */
	private static final long		serialVersionUID	= 1L;
	
	/**
	 * Reference to the resource, which was erroneous.
	 */
	private final ResourceReference	resourceReference;
	
	/**
	 * Reference to the card object of the resource, which was erroneous.
	 */
	private final Card				card;
	
	/**
	 * Reference to the terminal object of the resource, which was erroneous.
	 */
	private final Terminal			terminal;
	
	/**
	 * Returns the resource reference of this exception.
	 * 
	 * @return the resource reference
	 */
	public ResourceReference getResourceReference()
	{
		return resourceReference;
	}
	
	/**
	 * Creates the exception.
	 * 
	 * @param ref the resource reference
	 * @param cardObj the card object
	 */
	public MCardResourceFailedException(ResourceReference ref, Card cardObj)
	{
		// A literal null as the second argument does not compile, because it matches the Card,
		// Terminal, String and Throwable overloads alike. Cast it to pick one.
		super();
		resourceReference = ref;
		this.card = cardObj;
		// The terminal is read from the card here, so cardObj must not be null. Otherwise the
		// constructor throws NullPointerException instead of building this exception. The same
		// holds for every card-based constructor.
		this.terminal = cardObj.getTerminal();
	}
	
	/**
	 * Creates the exception, allowing to specify a message.
	 * 
	 * @param ref the resource reference
	 * @param cardObj the card object
	 * @param message the message
	 */
	public MCardResourceFailedException(ResourceReference ref, Card cardObj, String message)
	{
		super(message);
		resourceReference = ref;
		this.card = cardObj;
		this.terminal = cardObj.getTerminal();
	}
	
	/**
	 * Creates the exception, allowing to specify a cause.
	 * 
	 * @param ref the resource reference
	 * @param cardObj the card object
	 * @param cause the cause
	 */
	public MCardResourceFailedException(ResourceReference ref, Card cardObj, Throwable cause)
	{
		// With a non-null cause, super(cause) sets the message to cause.toString(), which includes
		// the cause's class name.
		super(cause);
		resourceReference = ref;
		this.card = cardObj;
		this.terminal = cardObj.getTerminal();
	}
	
	/**
	 * Creates the exception, allowing to specify a message and a cause.
	 * 
	 * @param ref the resource reference
	 * @param cardObj the card object
	 * @param message the message
	 * @param cause the cause
	 */
	public MCardResourceFailedException(ResourceReference ref, Card cardObj, String message, Throwable cause)
	{
		super(message, cause);
		resourceReference = ref;
		this.card = cardObj;
		this.terminal = cardObj.getTerminal();
	}
	
	/**
	 * Creates the exception, allowing to specify a message, a cause, a flag for suppression and a flag for stack trace
	 * writability.
	 * 
	 * @param ref the resource reference
	 * @param cardObj the card object
	 * @param message the message
	 * @param cause the cause
	 * @param enableSuppression flag for suppression
	 * @param writableStackTrace flag for stack trace writability
	 */
	public MCardResourceFailedException(ResourceReference ref, Card cardObj, String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		// If enableSuppression is false, addSuppressed has no effect. If writableStackTrace is
		// false, no stack trace is filled in and getStackTrace returns an empty array.
		super(message, cause, enableSuppression, writableStackTrace);
		resourceReference = ref;
		this.card = cardObj;
		this.terminal = cardObj.getTerminal();
	}
	
	/**
	 * Creates the exception.
	 * 
	 * @param ref the resource reference
	 * @param terminalObj the terminal object
	 */
	public MCardResourceFailedException(ResourceReference ref, Terminal terminalObj)
	{
		super();
		this.resourceReference = ref;
		// No card is known here. The terminal is stored as given, and null is not rejected.
		this.card = null;
		this.terminal = terminalObj;
	}
	
	/**
	 * Creates the exception, allowing to specify a message.
	 * 
	 * @param ref the resource reference
	 * @param terminalObj the terminal object
	 * @param message the message
	 */
	public MCardResourceFailedException(ResourceReference ref, Terminal terminalObj, String message)
	{
		super(message);
		this.resourceReference = ref;
		this.card = null;
		this.terminal = terminalObj;
	}
	
	/**
	 * Creates the exception, allowing to specify a cause.
	 * 
	 * @param ref the resource reference
	 * @param terminalObj the terminal object
	 * @param cause the cause
	 */
	public MCardResourceFailedException(ResourceReference ref, Terminal terminalObj, Throwable cause)
	{
		super(cause);
		this.resourceReference = ref;
		this.card = null;
		this.terminal = terminalObj;
	}
	
	/**
	 * Creates the exception, allowing to specify a message and a cause.
	 * 
	 * @param ref the resource reference
	 * @param terminalObj the terminal object
	 * @param message the message
	 * @param cause the cause
	 */
	public MCardResourceFailedException(ResourceReference ref, Terminal terminalObj, String message, Throwable cause)
	{
		super(message, cause);
		this.resourceReference = ref;
		this.card = null;
		this.terminal = terminalObj;
	}
	
	/**
	 * Creates the exception, allowing to specify a message, a cause, a flag for suppression and a flag for stack trace
	 * writability.
	 * 
	 * @param ref the resource reference
	 * @param terminalObj the terminal object
	 * @param message the message
	 * @param cause the cause
	 * @param enableSuppression flag for suppression
	 * @param writableStackTrace flag for stack trace writability
	 */
	public MCardResourceFailedException(ResourceReference ref, Terminal terminalObj, String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super(message, cause, enableSuppression, writableStackTrace);
		this.resourceReference = ref;
		this.card = null;
		this.terminal = terminalObj;
	}
	
	/**
	 * Creates the exception.
	 * 
	 * @param ref the resource reference
	 */
	public MCardResourceFailedException(ResourceReference ref)
	{
		super();
		this.resourceReference = ref;
		this.card = null;
		// Neither card nor terminal is known, so both stay null.
		this.terminal = null;
	}
	
	/**
	 * Creates the exception, allowing to specify a message.
	 * 
	 * @param ref the resource reference
	 * @param message the message
	 */
	public MCardResourceFailedException(ResourceReference ref, String message)
	{
		super(message);
		this.resourceReference = ref;
		this.card = null;
		this.terminal = null;
	}
	
	/**
	 * Creates the exception, allowing to specify a cause.
	 * 
	 * @param ref the resource reference
	 * @param cause the cause
	 */
	public MCardResourceFailedException(ResourceReference ref, Throwable cause)
	{
		super(cause);
		this.resourceReference = ref;
		this.card = null;
		this.terminal = null;
	}
	
	/**
	 * Creates the exception, allowing to specify a message and a cause.
	 * 
	 * @param ref the resource reference
	 * @param message the message
	 * @param cause the cause
	 */
	public MCardResourceFailedException(ResourceReference ref, String message, Throwable cause)
	{
		super(message, cause);
		this.resourceReference = ref;
		this.card = null;
		this.terminal = null;
	}
	
	/**
	 * Creates the exception, allowing to specify a message, a cause, a flag for suppression and a flag for stack trace
	 * writability.
	 * 
	 * @param ref the resource reference
	 * @param message the message
	 * @param cause the cause
	 * @param enableSuppression flag for suppression
	 * @param writableStackTrace flag for stack trace writability
	 */
	public MCardResourceFailedException(ResourceReference ref, String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super(message, cause, enableSuppression, writableStackTrace);
		this.resourceReference = ref;
		this.card = null;
		this.terminal = null;
	}
}
