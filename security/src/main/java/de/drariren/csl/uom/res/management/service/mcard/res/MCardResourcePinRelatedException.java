package de.drariren.csl.uom.res.management.service.mcard.res;

import de.dalrefen.gov2.jca_provider.ocf.OCFPinRelatedException;
import de.dalrefen.gov2.jca_provider.ocf.model.CardPin;
import de.drariren.csl.uom.res.ResourceReference;

/**
 * Indicates that the processing was failed, due to the activation of a resource object related functionality, which
 * needed a PIN. The exception may contain the pin, if it was thrown by a resource, but may be <code>null</code>, if
 * thrown by own code outside the resource.
 */
public class MCardResourcePinRelatedException extends MCardResourceFailedException
{
	
	/**
	 * An instance holds either a PIN object, with card and terminal derived from it, or only a PIN
	 * name. Here a lone String after the reference is the PIN name, not the message as in the
	 * superclass.
	 */
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Reference to the PIN object of the resource, which was erroneous.
	 */
	private final CardPin		pin;
	
	/**
	 * Name of the corrupted password.
	 */
	private final String		passwordName;
	
	/**
	 * Returns the PIN object, which was erroneous.
	 * 
	 * @return The PIN object. May be <code>null</code>.
	 */
	public CardPin getPin()
	{
		return pin;
	}
	
	/**
	 * Returns the name of the corrupted password.
	 * 
	 * @return the password name
	 */
	public String getPasswordName()
	{
		return this.passwordName;
	}
	
	/**
	 * Creates the exception.
	 * 
	 * @param ref the resource reference
	 * @param pinObj reference to the PIN
	 */
	public MCardResourcePinRelatedException(ResourceReference ref, CardPin pinObj)
	{
		// pinObj and pinObj.getCard() must both be non-null. The superclass reads the terminal
		// from the card, so a null there throws NullPointerException.
		super(ref, pinObj.getCard());
		this.pin = pinObj;
		// The name is taken from the PIN, so getPasswordName answers for both constructor groups.
		this.passwordName = pinObj.getName();
	}
	
	/**
	 * Creates the exception, allowing to specify a message.
	 * 
	 * @param ref the resource reference
	 * @param pinObj reference to the PIN
	 * @param message the message
	 */
	public MCardResourcePinRelatedException(ResourceReference ref, CardPin pinObj, String message)
	{
		super(ref, pinObj.getCard(), message);
		this.pin = pinObj;
		this.passwordName = pinObj.getName();
	}
	
	/**
	 * Creates the exception, allowing to specify a cause.
	 * 
	 * @param ref the resource reference
	 * @param pinObj reference to the PIN
	 * @param cause the cause
	 */
	public MCardResourcePinRelatedException(ResourceReference ref, CardPin pinObj, Throwable cause)
	{
		super(ref, pinObj.getCard(), cause);
		this.pin = pinObj;
		this.passwordName = pinObj.getName();
	}
	
	/**
	 * Creates the exception, allowing to specify a message and a cause.
	 * 
	 * @param ref the resource reference
	 * @param pinObj reference to the PIN
	 * @param message the message
	 * @param cause the cause
	 */
	public MCardResourcePinRelatedException(ResourceReference ref, CardPin pinObj, String message, Throwable cause)
	{
		super(ref, pinObj.getCard(), message, cause);
		this.pin = pinObj;
		this.passwordName = pinObj.getName();
	}
	
	/**
	 * Creates the exception, allowing to specify a message, a cause, a flag for suppression and a flag for stack trace
	 * writability.
	 * 
	 * @param ref the resource reference
	 * @param pinObj reference to the PIN
	 * @param message the message
	 * @param cause the cause
	 * @param enableSuppression flag for suppression
	 * @param writableStackTrace flag for stack trace writability
	 */
	public MCardResourcePinRelatedException(ResourceReference ref, CardPin pinObj, String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super(ref, pinObj.getCard(), message, cause, enableSuppression, writableStackTrace);
		this.pin = pinObj;
		this.passwordName = pinObj.getName();
	}
	
	/**
	 * Creates the exception.
	 * 
	 * @param ref the resource reference
	 * @param pinName the PIN name
	 */
	public MCardResourcePinRelatedException(ResourceReference ref, String pinName)
	{
		super(ref);
		// Without a PIN object, pin, card and terminal are all null. Only the name, which may
		// itself be null, identifies the PIN.
		this.pin = null;
		this.passwordName = pinName;
	}
	
	/**
	 * Creates the exception, allowing to specify a message.
	 * 
	 * @param ref the resource reference
	 * @param pinName the PIN name
	 * @param message the message
	 */
	public MCardResourcePinRelatedException(ResourceReference ref, String pinName, String message)
	{
		super(ref, message);
		this.pin = null;
		this.passwordName = pinName;
	}
	
	/**
	 * Creates the exception, allowing to specify a cause.
	 * 
	 * @param ref the resource reference
	 * @param pinName the PIN name
	 * @param cause the cause
	 */
	public MCardResourcePinRelatedException(ResourceReference ref, String pinName, Throwable cause)
	{
		super(ref, cause);
		this.pin = null;
		this.passwordName = pinName;
	}
	
	/**
	 * Creates the exception, allowing to specify a message and a cause.
	 * 
	 * @param ref the resource reference
	 * @param pinName the PIN name
	 * @param message the message
	 * @param cause the cause
	 */
	public MCardResourcePinRelatedException(ResourceReference ref, String pinName, String message, Throwable cause)
	{
		super(ref, message, cause);
		this.pin = null;
		this.passwordName = pinName;
	}
	
	/**
	 * Creates the exception, allowing to specify a message, a cause, a flag for suppression and a flag for stack trace
	 * writability.
	 * 
	 * @param ref the resource reference
	 * @param pinName the PIN name
	 * @param message the message
	 * @param cause the cause
	 * @param enableSuppression flag for suppression
	 * @param writableStackTrace flag for stack trace writability
	 */
	public MCardResourcePinRelatedException(ResourceReference ref, String pinName, String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super(ref, message, cause, enableSuppression, writableStackTrace);
		this.pin = null;
		this.passwordName = pinName;
	}
	
	/**
	 * Creates the exception.
	 * 
	 * @param ref the resource reference
	 * @param cause the cause of the exception
	 */
	public MCardResourcePinRelatedException(ResourceReference ref, OCFPinRelatedException cause)
	{
		// The cause's own message is passed explicitly, so getMessage omits the class name that
		// cause.toString() would add. That message may be null.
		super(ref, cause.getMessage(), cause);
		this.pin = null;
		// Only the password name comes from the cause, so pin, card and terminal stay null.
		this.passwordName = cause.getPasswordName();
	}
}
