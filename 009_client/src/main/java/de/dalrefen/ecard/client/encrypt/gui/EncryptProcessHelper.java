package de.dalrefen.ecard.client.encrypt.gui;

import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.encrypt.control.process.impl.EncryptProcess;
import de.dalrefen.ecard.client.encrypt.model.formular.process.EncryptProcessFormular;
import de.dalrefen.ecard.client.model.BooleanTriState;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.ProcessFileSeen;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Fills the formular of the encrypt process from the parameters of a caller.
 */
public class EncryptProcessHelper {

	private static final Logger LOG = LogManager.getLogger(EncryptProcessHelper.class);

	/**
	 * Fills the formular of the encrypt process.
	 *
	 * @param serialnumber serial numbers of the recipient certificates asked for, may be null
	 * @param inputFile files or folders (a folder is opened once)
	 * @param targetFolderType where the encrypted files go, useDefault leaves it unchanged
	 * @param outputFolder target folder, "" leaves it unchanged
	 * @param createZipArchiv pack the files into one zip archive first, useDefault leaves it
	 *            unchanged
	 * @param usePassword encrypt with a password, useDefault leaves it unchanged
	 * @param replaceFiles true to drop the files chosen before
	 * @return the filled formular, null if there is no encrypt process
	 */
	public ProcessFormular fillEncryptFormular(String serialnumber, String[] inputFile, TargetFolderType targetFolderType,
			String outputFolder, BooleanTriState createZipArchiv, BooleanTriState usePassword, boolean replaceFiles) {
		ProcessI process = Document.getInstance().getProcessFactory().getProcess(EncryptProcess.PROCESS_NAME);
		if (process == null) {
			return null;
		}
		ProcessFormular processFormular = Document.getInstance().getProcessFactory().getProcessesFormular(process);
		LOG.info("fillEncryptFormular : {}", processFormular);
		if (!(processFormular instanceof EncryptProcessFormular)) {
			return processFormular;
		}
		EncryptProcessFormular formular = (EncryptProcessFormular) processFormular;
		formular.addBlockRequest();
		try {
			if (replaceFiles) {
				formular.removeAllFiles();
			}
			for (int i = 0; inputFile != null && i < inputFile.length; i++) {
				File file = new File(inputFile[i]);
				File[] files = file.isDirectory() ? file.listFiles(File::isFile) : new File[] { file };
				for (int j = 0; files != null && j < files.length; j++) {
					formular.addSelectedFile(new ProcessFileSeen(files[j]));
				}
			}
			if (targetFolderType != null && targetFolderType != TargetFolderType.useDefault) {
				formular.setTargetFolderType(targetFolderType);
			}
			if (outputFolder != null && !outputFolder.isEmpty()) {
				formular.setTargetFolder(outputFolder);
			}
			if (createZipArchiv != null && createZipArchiv != BooleanTriState.useDefault) {
				formular.createZipArchiv(createZipArchiv == BooleanTriState.yes);
			}
			if (usePassword != null && usePassword != BooleanTriState.useDefault) {
				formular.usePassword(usePassword == BooleanTriState.yes);
			}
			formular.setSerialnumber(serialnumber);
		} finally {
			formular.removeBlockRequest();
		}
		return processFormular;
	}
}
