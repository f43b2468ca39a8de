package de.dalrefen.ecard.client.model.formular.steps;

import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.error.SignerException;

import java.util.List;

/**
 * Files chosen for a process that works on (signed) files, e.g. sign and verify.
 */
public interface SelectSignedFilesFormular extends StepFormular {

	List<ProcessSignedFile> getSelectedFiles();

	void addSelectedFile(ProcessSignedFile file);

	/**
	 * @return true if the file was selected
	 */
	boolean removeSelectedFile(ProcessSignedFile file);

	void removeAllFiles();

	/**
	 * Marks the file as viewed by the user.
	 * 
	 * @throws SignerException if the file cannot be marked (it is gone)
	 */
	void setFileAsSeen(ProcessSignedFile file) throws SignerException;
}
