package de.dalrefen.ecard.client.model.error;

/**
 * The target file is opened by another program and cannot be replaced.
 */
public class FileInUseException extends Exception {

	private static final long serialVersionUID = 1L;

	public FileInUseException(String message) {
		super(message);
	}
}
