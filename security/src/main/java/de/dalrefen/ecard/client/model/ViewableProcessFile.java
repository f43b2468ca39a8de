package de.dalrefen.ecard.client.model;

import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.SignerException;

import java.io.File;

/**
 * A file chosen for a process, with whether the user has viewed it.
 */
public abstract class ViewableProcessFile {

	private final HashedFile file;
	private boolean seen;

	protected ViewableProcessFile(File file) {
		this.file = file instanceof HashedFile ? (HashedFile) file : new HashedFile(file);
	}

	public HashedFile getFile() {
		return file;
	}

	public boolean hasSeen() {
		return seen;
	}

	/**
	 * @throws SignerException FILE_NOT_FOUND if the file to mark as seen is gone
	 */
	public void setSeen(boolean seen) throws SignerException {
		if (seen && !file.exists()) {
			throw new SignerException(ErrorCode.FILE_NOT_FOUND, file.getAbsolutePath(), null);
		}
		this.seen = seen;
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass() && file.equals(((ViewableProcessFile) obj).file);
	}

	@Override
	public int hashCode() {
		return file.hashCode();
	}

	@Override
	public String toString() {
		return file.getAbsolutePath();
	}
}
