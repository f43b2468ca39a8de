/*
 * Error raised while processing signatures, tagged with a Failure category. Every constructor ends
 * in the full one, which maps a null category to FAILED_UNKNOWN, and getMessage always prefixes
 * the category name.
 */
package de.drariren.csl.sign;

import de.drariren.csl.uom.CoreException;

public class CSLSignatureProcessorException extends CoreException{

	public enum Failure{
		FAILED_UNKNOWN, 
		PLUGIN_NOT_FOUND, 
		PROCESSING_FAILED;
	}
	
	
	private static final long serialVersionUID = 1L;
	
	
	public static final String NO_MESSAGE = "no message";

	
	private final Failure failure;
	
	
	public CSLSignatureProcessorException(Failure failure){
		this(failure, NO_MESSAGE, null);
	}
	
	
	public CSLSignatureProcessorException(Failure failure, Throwable cause){
		// A null cause yields NO_MESSAGE; a cause that has no message of its own hands on null,
		// which getMessage then replaces.
		this(failure, cause == null ? NO_MESSAGE : cause.getMessage(), cause);
	}
	
	
	public CSLSignatureProcessorException(Failure failure, String message){
		this(failure, message, null);
	}

	
	public CSLSignatureProcessorException(Failure failure, String message, Throwable cause) {
		super(message, cause);
		this.failure = failure == null ? Failure.FAILED_UNKNOWN : failure;
	}

	
	public Failure getFailure(){
		return failure;
	}
	
	
	/**
	 * For example, PLUGIN_NOT_FOUND with message "x" reads "PLUGIN_NOT_FOUND: x"; with a null or
	 * empty message it reads "PLUGIN_NOT_FOUND: no message".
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
