package de.dalrefen.ecard.client.model.error;

/**
 * An error of the signer with its {@link ErrorCode}.
 */
public class SignerException extends Exception {

	private static final long serialVersionUID = 1L;

	private final ErrorCode errorCode;

	public SignerException(ErrorCode errorCode, Throwable cause) {
		this(errorCode, null, cause);
	}

	/**
	 * @param errorCode the code
	 * @param parameter what the error is about (e.g. a parameter or a URL); fills {0} of the code's
	 *            description
	 * @param cause the cause, may be null
	 */
	public SignerException(ErrorCode errorCode, String parameter, Throwable cause) {
		super(errorCode == null ? parameter : errorCode.getDescription(parameter == null ? "" : parameter), cause);
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
