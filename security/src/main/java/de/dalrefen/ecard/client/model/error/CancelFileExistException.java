package de.dalrefen.ecard.client.model.error;

/**
 * The result file exists already and the user cancelled the whole run.
 */
public class CancelFileExistException extends FileExistException {

	private static final long serialVersionUID = 1L;

	public CancelFileExistException(String message) {
		super(message);
	}
}
