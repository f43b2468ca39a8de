/*
 * Holds the choices of one verify run: the selected signed files, kept by AbstractProcessFormular,
 * plus the online check flag, the report folder and its type, and a local copy folder. Each option
 * setter stores its value and then fires a change for the options step, so listeners see the new
 * value. Files enter through createProcessSignedFile, which pairs a detached ".p7s" signature with
 * its content file. setSelectedFiles runs a whole batch between a block request and its release.
 */
package de.dalrefen.ecard.client.verify.model.formular.process.impl;

import de.dalrefen.ecard.client.control.step.StepFactory.StepName;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.formular.process.AbstractProcessFormular;
import de.dalrefen.ecard.client.verify.model.formular.process.VerifyProcessFormular;

import java.io.File;
import java.util.List;

/**
 * The values of one run of the verify process.
 */
public class VerifyFormular extends AbstractProcessFormular<ProcessSignedFile> implements VerifyProcessFormular {

	/**
	 * Starts true, so a new formular checks online until a caller turns it off; the copy
	 * constructor carries the current value over.
	 */
	private boolean verifyOnline = true;
	private String verifyReportTargetFolder;
	private TargetFolderType verifyReportTargetFolderType;
	private String localCopyFolder;

	public VerifyFormular() {
		super();
	}

	/**
	 * Copies the choices of another formular (not its listeners).
	 */
	public VerifyFormular(VerifyFormular other) {
		super(other);
		verifyOnline = other.verifyOnline;
		verifyReportTargetFolder = other.verifyReportTargetFolder;
		verifyReportTargetFolderType = other.verifyReportTargetFolderType;
		localCopyFolder = other.localCopyFolder;
	}

	/**
	 * The file to verify; a detached signature "x.p7s" takes the file "x" beside it as its content.
	 */
	public static ProcessSignedFile createProcessSignedFile(File file) {
		ProcessSignedFile psf = new ProcessSignedFile(file);
		String name = file.getName();
		if (name.toLowerCase().endsWith(".p7s")) {
			// Strips the last four characters, the ".p7s" suffix in any letter case, and looks in
			// the same folder: "C:\a\doc.P7S" gives "C:\a\doc". getAbsoluteFile gives a bare name
			// such as "doc.p7s" a parent folder.
			File content = new File(file.getAbsoluteFile().getParentFile(), name.substring(0, name.length() - 4));
			// Only an existing regular file becomes the content; otherwise the signature is
			// returned without a detached file.
			if (content.isFile()) {
				psf.setDetachedFile(content);
			}
		}
		return psf;
	}

	@Override
	public void setSelectedFiles(List<File> files, boolean replaceFiles) {
		// The block request is taken before any file is removed or added. It is released in
		// finally, so it is released even when creating or adding a file throws.
		addBlockRequest();
		try {
			if (replaceFiles) {
				removeAllFiles();
			}
			for (File file : files) {
				addSelectedFile(createProcessSignedFile(file));
			}
		} finally {
			removeBlockRequest();
		}
	}

	@Override
	public boolean isVerifyOnline() {
		return verifyOnline;
	}

	@Override
	public void setVerifyOnline(boolean verifyOnline) {
		this.verifyOnline = verifyOnline;
		fireFormularChanged(StepName.options);
	}

	@Override
	public String getVerifyReportTargetFolder() {
		return verifyReportTargetFolder;
	}

	@Override
	public void setVerifyReportTargetFolder(String folder) {
		this.verifyReportTargetFolder = folder;
		fireFormularChanged(StepName.options);
	}

	@Override
	public TargetFolderType getVerifyReportTargetFolderType() {
		return verifyReportTargetFolderType;
	}

	@Override
	public void setVerifyReportTargetFolderType(TargetFolderType targetFolderType) {
		this.verifyReportTargetFolderType = targetFolderType;
		fireFormularChanged(StepName.options);
	}

	@Override
	public String getLocalCopyFolder() {
		return localCopyFolder;
	}

	@Override
	public void setLocalCopyFolder(String localCopyFolder) {
		this.localCopyFolder = localCopyFolder;
		fireFormularChanged(StepName.options);
	}

	@Override
	public String toString() {
		return "VerifyFormular[files=" + getSelectedFiles().size() + ", reportFolderType=" + verifyReportTargetFolderType + "]";
	}
}
