package de.dalrefen.ecard.client.verify.model.formular.process.impl;

import de.dalrefen.ecard.client.control.step.StepFactory.StepName;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.model.formular.process.AbstractProcessFormular;
import de.dalrefen.ecard.client.verify.model.formular.process.VerifyProcessFormular;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The values of one run of the verify process.
 */
public class VerifyFormular extends AbstractProcessFormular implements VerifyProcessFormular {

	private final List<ProcessSignedFile> selectedFiles = new ArrayList<>();
	private final Map<StepName, Boolean> skipSteps = new EnumMap<>(StepName.class);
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
		this();
		selectedFiles.addAll(other.selectedFiles);
		skipSteps.putAll(other.skipSteps);
		verifyOnline = other.verifyOnline;
		verifyReportTargetFolder = other.verifyReportTargetFolder;
		verifyReportTargetFolderType = other.verifyReportTargetFolderType;
		localCopyFolder = other.localCopyFolder;
		setSubsequentProcess(other.getSubsequentProcess());
	}

	@Override
	public synchronized List<ProcessSignedFile> getSelectedFiles() {
		return new ArrayList<>(selectedFiles);
	}

	@Override
	public void addSelectedFile(ProcessSignedFile file) {
		synchronized (this) {
			if (file == null || selectedFiles.contains(file)) {
				return;
			}
			selectedFiles.add(file);
		}
		fireFormularChanged(StepName.selectfiles);
	}

	@Override
	public boolean removeSelectedFile(ProcessSignedFile file) {
		boolean removed;
		synchronized (this) {
			removed = selectedFiles.remove(file);
		}
		if (removed) {
			fireFormularChanged(StepName.selectfiles);
		}
		return removed;
	}

	@Override
	public void removeAllFiles() {
		synchronized (this) {
			if (selectedFiles.isEmpty()) {
				return;
			}
			selectedFiles.clear();
		}
		fireFormularChanged(StepName.selectfiles);
	}

	@Override
	public void setSelectedFiles(List<File> files, boolean replaceFiles) {
		addBlockRequest();
		try {
			if (replaceFiles) {
				removeAllFiles();
			}
			for (File file : files) {
				ProcessSignedFile psf = new ProcessSignedFile(file);
				String name = file.getName();
				if (name.toLowerCase().endsWith(".p7s")) {
					File content = new File(file.getAbsoluteFile().getParentFile(), name.substring(0, name.length() - 4));
					if (content.isFile()) {
						psf.setDetachedFile(content);
					}
				}
				addSelectedFile(psf);
			}
		} finally {
			removeBlockRequest();
		}
	}

	@Override
	public void setFileAsSeen(ProcessSignedFile file) throws SignerException {
		if (file != null) {
			file.setSeen(true);
			fireFormularChanged(StepName.selectfiles);
		}
	}

	@Override
	public synchronized Boolean skipStep(StepName stepName) {
		return skipSteps.getOrDefault(stepName, Boolean.FALSE);
	}

	@Override
	public void skipStep(boolean skip, StepName stepName) {
		synchronized (this) {
			skipSteps.put(stepName, skip);
		}
		fireFormularChanged(stepName);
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
		return "VerifyFormular[files=" + selectedFiles.size() + ", reportFolderType=" + verifyReportTargetFolderType + "]";
	}
}
