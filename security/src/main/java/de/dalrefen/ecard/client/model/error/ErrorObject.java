package de.dalrefen.ecard.client.model.error;

/**
 * A reported error: its code, the formatted message and whether the user chose to abort the run.
 */
public class ErrorObject {

	private ErrorCode errorCode;
	private String errorMessage;
	private boolean abortError;

	public ErrorObject() {
		this(null, null, false);
	}

	public ErrorObject(ErrorCode errorCode, String errorMessage, boolean abortError) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.abortError = abortError;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(ErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * @return true if the run over the remaining files is to stop
	 */
	public boolean abortError() {
		return abortError;
	}

	public void setAbortError(boolean abortError) {
		this.abortError = abortError;
	}

	@Override
	public String toString() {
		return errorCode + ": " + errorMessage;
	}
}
