package de.dalrefen.ecard.client.verify.model.formular.process;

import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.model.formular.steps.SelectSignedFilesFormular;
import de.dalrefen.ecard.client.verify.model.formular.steps.VerifyOptionFormular;

import java.io.File;
import java.util.List;

/**
 * Formular of the verify process: the signed files and the verify options.
 */
public interface VerifyProcessFormular extends ProcessFormular, SelectSignedFilesFormular, VerifyOptionFormular {

	/**
	 * Adds the files (a detached signature "x.p7s" takes the file "x" beside it as its content).
	 *
	 * @param files files to verify
	 * @param replaceFiles true to drop the files chosen before
	 */
	void setSelectedFiles(List<File> files, boolean replaceFiles);

	String getLocalCopyFolder();

	void setLocalCopyFolder(String localCopyFolder);
}
