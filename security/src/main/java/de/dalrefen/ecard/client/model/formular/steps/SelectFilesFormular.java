package de.dalrefen.ecard.client.model.formular.steps;

import de.dalrefen.ecard.client.model.ProcessFileSeen;

import java.util.List;

/**
 * Files chosen for a process that works on plain files.
 */
public interface SelectFilesFormular extends StepFormular {

	List<ProcessFileSeen> getSelectedFiles();

	void addSelectedFile(ProcessFileSeen file);

	/**
	 * @return true if the file was selected
	 */
	boolean removeSelectedFile(ProcessFileSeen file);

	void removeAllFiles();
}
