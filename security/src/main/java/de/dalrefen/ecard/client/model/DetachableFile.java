package de.dalrefen.ecard.client.model;

import java.io.File;

/**
 * A source file of a process, with the content file of a detached signature if it has one.
 */
public class DetachableFile extends File {

	private static final long serialVersionUID = 1L;

	private File detachedFile;

	public DetachableFile(File file) {
		super(file.getAbsolutePath());
	}

	public File getDetachedFile() {
		return detachedFile;
	}

	public void setDetachedFile(File detachedFile) {
		this.detachedFile = detachedFile;
	}
}
