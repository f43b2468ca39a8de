package de.dalrefen.ecard.client;

import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Exception for web signer parameter errors. ErrorCodes see {@link ErrorCode}
 * 
 */
public class WebSignerException extends SignerException {

	/**
	 * WebSignerException is Serializable through its superclass, so this fixed version id is kept.
	 */
	private static final long serialVersionUID = 1L;

	private static final Logger LOG = LogManager.getLogger(WebSignerException.class);
	

	/**
	 * Besides being passed to the superclass, the code is stored here because getMessage picks its
	 * text from it.
	 */
	private ErrorCode code;

	private String parameter;

	/**
	 * Creates an exception for the given error code
	 * @param code the errorCode
	 * @param parameter the corresponding parameter which causes the exceptions
	 */
	public WebSignerException(ErrorCode code, String parameter) {
		super(code, new NullPointerException());
		this.code = code;
		this.parameter = parameter;
	}	

	public ErrorCode getErrorCode() {
		return this.code;
	}

	@Override
	public String getMessage() {
		// Codes other than MISSING_PARAM and ILLEGAL_PARAM give an empty message.
		String result = "";
		if (ErrorCode.MISSING_PARAM == this.code) {
			result = "Fehlende Parameter \"" + parameter + "\"";
	    } else if (ErrorCode.ILLEGAL_PARAM == this.code) {
			result = "Ung\u00fcltiger Wert f\u00fcr den Paramter \"" + parameter + "\"";
		}
		// Every call logs the message as a warning. Repeated calls log repeatedly, and other codes
		// log an empty line.
		LOG.warn(result);
		return result;
	}

}
