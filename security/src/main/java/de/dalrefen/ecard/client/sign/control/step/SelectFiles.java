/*
 * Holds the first step of the signing workflow, which keeps the list of files to sign. The list
 * lives in the SelectSignedFilesFormular that setProcessFormular accepts, and the add, remove and
 * seen-marking calls pass straight to that formular. addFile, addFiles, removeFile and
 * setFileAsSeen need a formular to be set first, while getFiles and removeAllFiles handle a
 * missing one. The step is complete once at least one file is selected.
 */
package de.dalrefen.ecard.client.sign.control.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.FileSelectionStep;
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

import lombok.extern.slf4j.Slf4j;

/**
 * This step contains the file selection. This is the first step.
 */
@Slf4j
public class SelectFiles extends Step implements FileSelectionStep<ProcessSignedFile>
{

	/**
	 * Null until setProcessFormular accepts a SelectSignedFilesFormular; the add, remove and
	 * seen-marking methods use it without a null check.
	 */
	protected SelectSignedFilesFormular formular;

	/**
	 * Create selectFiles step.
	 */
	public SelectFiles()
	{
		super(StepFactory.StepName.selectfiles);
	}

	public void setJComponent()
	{
		viewPanel = new SelectFilesView<>(this);
	}

	/**
	 * List of selected source files.
	 *
	 * @return list of selected files.
	 */
	public List<ProcessSignedFile> getFiles()
	{
		// Never returns null. Without a formular, or without a list in it, a new empty list is
		// returned; adding to that list does not change the selection.
		List<ProcessSignedFile> files = null;
		if (formular != null)
		{
			files = formular.getSelectedFiles();
		}
		if (files == null)
		{
			files = new ArrayList<>();
		}
		return files;
	}

	/**
	 * Add a single file to the list.
	 *
	 * @see #removeAllFiles()
	 *
	 * @param file file to add
	 */
	public void addFile(ProcessSignedFile file)
	{
		if (file == null)
		{
			return;
		}
		// Logs the file's absolute path, so the wrapped file must not be null.
		log.trace(file.getFile().getAbsolutePath());
		formular.addSelectedFile(file);
	}

	/**
	 * Add selected files to the process formular.
	 *
	 * @param files files to add
	 */
	public void addFiles(ProcessSignedFile[] files)
	{
		// Unlike addFile, null entries in the array are passed on to the formular without a check.
		if (files == null || files.length == 0)
		{
			return;
		}
		for (ProcessSignedFile processSignedFile : files)
		{
			formular.addSelectedFile(processSignedFile);
		}
	}

	public boolean removeFile(ProcessSignedFile fileToRemove)
	{
		return formular.removeSelectedFile(fileToRemove);
	}

	/**
	 * Remove all Selected files from the formular.
	 *
	 * @return true, if the all file could removed from the formular, else false
	 */
	public boolean removeAllFiles()
	{
		if (formular == null || formular.getSelectedFiles() == null)
		{
			return false;
		}
		// Iterates over a copy, so removals that change the formular's list do not affect the
		// loop. The method returns true even if some single removals fail.
		List<ProcessSignedFile> filesToRemove = new ArrayList<>(formular.getSelectedFiles());

		for (ProcessSignedFile file : filesToRemove)
		{
			formular.removeSelectedFile(file);
		}

		return true;
	}

	public StepFormular getForm()
	{
		return formular;
	}

	public boolean isStateComplete()
	{
		return !getFiles().isEmpty();
	}

	public void setFileAsSeen(ProcessSignedFile file)
	{
		try
		{
			// A SignerException is reported through Document with the flag false and is not
			// rethrown.
			formular.setFileAsSeen(file);
		}
		catch (SignerException e)
		{
			Document.getInstance().reportError(e, false);
		}
	}

	@Override
	public boolean setProcessFormular(StepFormular stepFormular)
	{
		if (stepFormular instanceof SelectSignedFilesFormular)
		{
			// If the superclass refuses the form, the previous formular stays in place.
			if (!super.setProcessFormular(stepFormular))
			{
				return false;
			}

			formular = (SelectSignedFilesFormular) stepFormular;
			if (formular.getSelectedFiles() != null)
			{
				// Listeners receive files already present in a newly set formular, so views can
				// show a preloaded selection; the second argument is null.
				notifyAllStateChangeListener(formular.getSelectedFiles(), null);
			}
			return true;
		}
		return false;
	}

	public HashMap<String, LicenceTyp> getDefaultLicenceTypes()
	{
		// The step key and its addfiles and removefiles subkeys are all enabled by default.
		HashMap<String, LicenceTyp> processLicenceTypes = new HashMap<String, LicenceTyp>();
		processLicenceTypes.put(getLicenceTypKey(), LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/addfiles", LicenceTyp.enable);
		processLicenceTypes.put(getLicenceTypKey() + "/removefiles", LicenceTyp.enable);
		return processLicenceTypes;
	}

	public String getInCompleteDetails()
	{
		// Returns an empty string when at least one file is selected; otherwise it returns the
		// localized incomplete tooltip.
		if (isStateComplete())
		{
			return "";
		}
		return Messages.getString("selectfiles.incomplete.tooltip");
	}
}
