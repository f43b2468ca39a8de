package de.dalrefen.ecard.client.model;

import java.io.File;

/**
 * A file chosen for a process that may be a signature: with the content file if the signature is
 * detached. multipleCmsSignatures marks an existing CMS signature that gets one more signature.
 */
public class ProcessSignedFile extends ViewableProcessFile {

	public boolean multipleCmsSignatures = false;

	private HashedFile detachedFile;

	public ProcessSignedFile(File file) {
		super(file);
	}

	public ProcessSignedFile(File file, File detachedFile) {
		super(file);
		setDetachedFile(detachedFile);
	}

	public HashedFile getDetachedFile() {
		return detachedFile;
	}

	public void setDetachedFile(File detachedFile) {
		if (detachedFile == null || detachedFile instanceof HashedFile) {
			this.detachedFile = (HashedFile) detachedFile;
		} else {
			this.detachedFile = new HashedFile(detachedFile);
		}
	}
}
