package de.dalrefen.ecard.client.model.error;

/**
 * The result file exists already in the target folder and is not to be overwritten.
 */
public class FileExistException extends Exception {

	private static final long serialVersionUID = 1L;

	public FileExistException(String message) {
		super(message);
	}
}
