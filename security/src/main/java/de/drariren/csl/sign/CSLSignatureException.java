/*
 * Signing error that carries a Failure category. The three short constructors all delegate to the
 * full one, which turns a null category into SIGNING_UNKNOWN, and getMessage puts the category
 * name in front of the text.
 */
package de.drariren.csl.sign;

import de.drariren.csl.uom.CoreException;

public class CSLSignatureException extends CoreException {
	public enum Failure{
		SIGNING_UNKNOWN, 
		
		SIGNING_PREPARE, 
		
		SIGNING_FAILED;
	}
	
	private static final long serialVersionUID = 1L;
	
	public static final String NO_MESSAGE = "no message";

	private final Failure failure;
	
	
	public CSLSignatureException(Failure failure){
		this(failure, NO_MESSAGE, null);
	}
	
	
	public CSLSignatureException(Failure failure, Throwable cause){
		// A null cause gives NO_MESSAGE. A cause whose own message is null passes null on, and
		// getMessage replaces that later.
		this(failure, cause == null ? NO_MESSAGE : cause.getMessage(), cause);
	}
	
	
	public CSLSignatureException(Failure failure, String message){
		this(failure, message, null);
	}
	
	
	public CSLSignatureException(Failure failure, String message, Throwable cause) {
		super(message, cause);
		this.failure = failure == null ? Failure.SIGNING_UNKNOWN : failure;
	}
	
	
	public Failure getFailure(){
		return failure;
	}
	
	
	/**
	 * Null and empty messages both fall back to NO_MESSAGE; for example SIGNING_FAILED with an
	 * empty message reads "SIGNING_FAILED: no message".
	 */
	@Override
	public String getMessage(){
		String message = super.getMessage();
		if(message == null || message.isEmpty()){
			message = NO_MESSAGE;
		}
		return failure.name() + ": " + message;
	}

}
