package de.dalrefen.ecard.client.model.error;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Turns a reported error into its message (the code's description, formatted with the given
 * objects), lets the subclass show it and keeps it as the last reported error.
 */
public abstract class AbstractErrorHandler implements ErrorHandler {

	protected static final Logger LOG = LogManager.getLogger(AbstractErrorHandler.class);

	private ErrorObject lastReportedErrorObject = new ErrorObject(ErrorCode.OK, "", false);

	/**
	 * Shows or sends the error.
	 * 
	 * @param message the description of the code, a MessageFormat pattern for inObjects
	 * @return the error as reported; abortError tells if the user stopped the run
	 */
	protected abstract ErrorObject displayAndSendErrorCode(ErrorCode errorCode, String message,
			boolean showRedundant, Object... inObjects);

	@Override
	public ErrorObject reportError(ErrorCode errorCode, boolean showRedundant, Object... inObjects) {
		LOG.debug("report {} ({})", errorCode, showRedundant);
		String message = errorCode == null ? "" : errorCode.getDescription();
		return remember(displayAndSendErrorCode(errorCode, message, showRedundant, inObjects));
	}

	@Override
	public ErrorObject reportError(ErrorObject errorObj, boolean showRedundant) {
		if (errorObj == null) {
			return lastReportedErrorObject;
		}
		String message = errorObj.getErrorMessage() != null ? escape(errorObj.getErrorMessage())
				: errorObj.getErrorCode() == null ? "" : errorObj.getErrorCode().getDescription();
		ErrorObject reported = displayAndSendErrorCode(errorObj.getErrorCode(), message, showRedundant);
		if (reported != null && errorObj.abortError()) {
			reported.setAbortError(true);
		}
		return remember(reported);
	}

	@Override
	public ErrorObject reportError(int code, boolean showRedundant, Object... inObjects) {
		ErrorCode errorCode = ErrorCode.getErrorCodeByID(code);
		if (errorCode == null) {
			errorCode = ErrorCode.UNKNOWN;
		}
		return reportError(errorCode, showRedundant, inObjects);
	}

	@Override
	public ErrorObject reportError(SignerException signerException, boolean showRedundant, Object... inObjects) {
		ErrorCode errorCode = signerException.getErrorCode() == null ? ErrorCode.UNKNOWN
				: signerException.getErrorCode();
		Object[] objects = inObjects;
		if (objects == null || objects.length == 0) {
			objects = new Object[] { signerException.getCause() == null ? signerException.getMessage()
					: signerException.getCause().getMessage() };
		}
		return reportError(errorCode, showRedundant, objects);
	}

	private ErrorObject remember(ErrorObject errorObject) {
		if (errorObject != null) {
			lastReportedErrorObject = errorObject;
		}
		return errorObject;
	}

	/**
	 * A message taken as it is must not be read as a MessageFormat pattern.
	 */
	private static String escape(String text) {
		return text.replace("'", "''").replace("{", "'{'");
	}

	@Override
	public ErrorObject getLastReportedErrorObject() {
		return lastReportedErrorObject;
	}

	@Override
	public void resetLastErrorObject() {
		lastReportedErrorObject = new ErrorObject(ErrorCode.OK, "", false);
	}
}
