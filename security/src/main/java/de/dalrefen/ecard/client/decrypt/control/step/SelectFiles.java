/*
 * Lets the user pick files to decrypt, keeping the chosen files in a SelectFilesFormular attached
 * through setProcessFormular. The add and remove methods edit that formular's list. The step
 * counts as complete once at least one file is selected. State-change listeners are notified when
 * a single file is added or a formular is attached.
 */
package de.dalrefen.ecard.client.decrypt.control.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.FileSelectionStep;
import de.dalrefen.ecard.client.control.step.Step;
import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.decrypt.gui.step.SelectFilesView;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.ProcessFileSeen;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.model.formular.steps.SelectFilesFormular;
import de.dalrefen.ecard.client.model.formular.steps.StepFormular;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectFiles extends Step implements FileSelectionStep<ProcessFileSeen> {

	protected SelectFilesFormular formular;

	public SelectFiles() {
		super(StepFactory.StepName.selectfiles);
	}

	public void setJComponent() {
		viewPanel = new SelectFilesView(this);
	}

	/**
	 * Never returns null: with no formular or no list, a new empty list is returned that belongs
	 * to no formular.
	 */
	public List<ProcessFileSeen> getFiles() {
		List<ProcessFileSeen> files = null;
		if (formular != null) {
			files = formular.getSelectedFiles();
		}
		if (files == null) {
			files = new ArrayList<>();
		}

		return files;
	}

	public void addFile(ProcessFileSeen file) {
		if (file == null) {
			return;
		}
		// Needs an attached formular; listeners receive null and the added file as arguments.
		formular.addSelectedFile(file);
		notifyAllStateChangeListener(null, file);
	}

	public void addFiles(ProcessFileSeen[] files) {
		if (files == null || files.length == 0) {
			return;
		}
		// Files are added one by one without notifying listeners, unlike addFile.
		for (ProcessFileSeen processSignedFile : files) {
			formular.addSelectedFile(processSignedFile);
		}

	}

	public boolean removeFile(ProcessFileSeen fileToRemove) {
		return formular.removeSelectedFile(fileToRemove);
	}

	public boolean removeAllFiles() {
		if (formular == null || formular.getSelectedFiles() == null) {
			return false;
		}
		// Iterates a snapshot, so the loop is unaffected if removeSelectedFile shrinks the list it
		// was taken from.
		List<ProcessFileSeen> filesToRemove = new ArrayList<>(formular.getSelectedFiles());

		for (ProcessFileSeen file : filesToRemove) {
			formular.removeSelectedFile(file);
		}

		return true;
	}

	public StepFormular getForm() {
		return formular;
	}

	public boolean setProcessFormular(StepFormular formular) {
		if (!(formular instanceof SelectFilesFormular)) {
			return false;
		}
		// The type check comes first, so the base class only sees a SelectFilesFormular, and the
		// field is set only after the base accepts it.
		if (!super.setProcessFormular(formular)) {
			return false;
		}
		this.formular = (SelectFilesFormular) formular;
		if (this.formular.getSelectedFiles() != null) {
			// Listeners receive the formular's existing file list as first argument and null as
			// second.
			notifyAllStateChangeListener(this.formular.getSelectedFiles(), null);
		}
		return true;
	}

	public boolean isStateComplete() {
		return !getFiles().isEmpty();
	}

	public String getInCompleteDetails() {
		if (isStateComplete()) {
			return "";
		}
		return Messages.getString("selectfiles.incomplete.tooltip");
	}

	public void setFileAsSeen(ProcessFileSeen file) {
		try {
			// Failures go to the document's error reporting instead of reaching the caller.
			file.setSeen(true);
		} catch (SignerException e) {
			Document.getInstance()
					.reportError(e, false);
		}
	}

	public HashMap<String, LicenceTyp> getDefaultLicenceTypes() {
		HashMap<String, LicenceTyp> processLicenceTypes = new HashMap<>();
		processLicenceTypes.put(getLicenceTypKey(), LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/addfiles", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/removefiles", LicenceTyp.enable);
		return processLicenceTypes;
	}

}
