/*
 * Manages the list of files to sign, which lives in a SelectSignedFilesFormular attached through
 * setProcessFormular. Adding, removing and marking files as seen are all passed to that formular,
 * while getFiles hides a missing formular or list behind an empty list. The step counts as
 * complete once at least one file is selected. Attaching a formular that already holds files
 * notifies state-change listeners with that list.
 */
package de.dalrefen.ecard.client.sign.control.step;

import de.dalrefen.ecard.client.control.step.Step;
import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.model.formular.steps.SelectSignedFilesFormular;
import de.dalrefen.ecard.client.model.formular.steps.StepFormular;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.sign.gui.step.SelectFilesView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Schritt zur Auswahl der zu signierenden Dateien
 * 
 */
public class SelectFiles extends Step {

	/**
	 * Null until setProcessFormular accepts a form. addFile, addFiles, removeFile and
	 * setFileAsSeen use it without a null check, so a form must be attached before they are
	 * called.
	 */
	protected SelectSignedFilesFormular formular;

	public SelectFiles() {
		super(StepFactory.StepName.selectfiles);
	}

	@Override
	public void setJComponent() {
		viewPanel = new SelectFilesView(this);
	}

	/**
	 * Never returns null. With no formular, or a formular that has no list, the result is a new
	 * empty list.
	 */
	public List<ProcessSignedFile> getFiles() {
		List<ProcessSignedFile> files = null;
		if (formular != null) {
			files = formular.getSelectedFiles();
		}
		if (files == null) {
			files = new ArrayList<ProcessSignedFile>();
		}
		return files;
	}

	public void addFile(final ProcessSignedFile file) {
		// A null file is ignored.
		if (file == null) {
			return;
		}
		formular.addSelectedFile(file);
	}

	public void addFiles(final ProcessSignedFile[] files) {
		// A null or empty array is ignored. Null elements inside a non-empty array are still
		// passed to the formular.
		if (files == null || files.length == 0) {
			return;
		}
		for (final ProcessSignedFile processSignedFile : files) {
			formular.addSelectedFile(processSignedFile);
		}
	}

	public boolean removeFile(final ProcessSignedFile fileToRemove) {
		return formular.removeSelectedFile(fileToRemove);
	}

	/**
	 * Returns false only when there is no formular or no list. Otherwise it returns true, even if
	 * the list was already empty.
	 */
	public boolean removeAllFiles() {
		if (formular == null || formular.getSelectedFiles() == null) {
			return false;
		}
		// work on a copy of the file list to avoid a concurrent modification
		// exception
		final List<ProcessSignedFile> filesToRemove = new ArrayList<ProcessSignedFile>(formular
				.getSelectedFiles());
		// Iterates over the copy while each removal changes the formular's own list.
		for (final ProcessSignedFile file : filesToRemove) {
			formular.removeSelectedFile(file);
		}
		return true;
	}

	@Override
	public StepFormular getForm() {
		return formular;
	}

	@Override
	public boolean isStateComplete() {
		// Complete as soon as at least one file is selected.
		return !getFiles().isEmpty();
	}

	public void setFileAsSeen(final ProcessSignedFile file) {
		try {
			// A SignerException is reported through Document with the flag false and is not
			// rethrown, so the caller cannot tell whether marking succeeded.
			formular.setFileAsSeen(file);
		} catch (final SignerException e) {
			Document.getInstance().reportError(e, false);
		}
	}

	@Override
	public boolean setProcessFormular(final StepFormular stepFormular) {
		// Rejects the wrong type before the superclass is asked. The superclass can also reject,
		// and in that case the field stays unchanged.
		if (!(stepFormular instanceof SelectSignedFilesFormular)) {
			return false;
		}
		if (!super.setProcessFormular(stepFormular)) {
			return false;
		}
		formular = (SelectSignedFilesFormular) stepFormular;
		if (formular.getSelectedFiles() != null) {
			// Lets listeners pick up files already held by the new form.
			notifyAllStateChangeListener(formular.getSelectedFiles(), null);
		}
		return true;
	}

	/**
	 * Liefert die Standardstellungen der Lizenzdatei
	 * 
	 * @return Hashtabelle mit Schlüssel(Key) = licence Key, Value = LicenceTyp
	 */
	@Override
	public HashMap<String, LicenceTyp> getDefaultLicenceTypes() {
		// By default the step itself and its add and remove functions are all enabled.
		final HashMap<String, LicenceTyp> processLicenceTypes = new HashMap<String, LicenceTyp>();
		processLicenceTypes.put(getLicenceTypKey(), LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/addfiles", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/removefiles", LicenceTyp.enable);
		return processLicenceTypes;
	}

}
