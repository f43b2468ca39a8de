package de.dalrefen.ecard.client.decrypt.gui;

import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.decrypt.control.process.impl.DecryptProcess;
import de.dalrefen.ecard.client.decrypt.model.formular.process.DecryptProcessFormular;
import de.dalrefen.ecard.client.model.BooleanTriState;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.ProcessFileSeen;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Fills the formular of the decrypt process from the parameters of a caller.
 */
public class DecryptProcessHelper {

	private static final Logger LOG = LogManager.getLogger(DecryptProcessHelper.class);

	/**
	 * Fills the formular of the decrypt process.
	 *
	 * @param serialnumber serial number of the card with the decryption key, may be null
	 * @param inputFile files or folders (a folder is opened once)
	 * @param targetFolderType where the decrypted files go, useDefault leaves it unchanged
	 * @param outputFolder target folder, "" leaves it unchanged
	 * @param extractZipArchiv extract decrypted zip archives, useDefault leaves it unchanged
	 * @param usePassword the files were encrypted with a password, useDefault leaves it unchanged
	 * @param replaceFiles true to drop the files chosen before
	 * @return the filled formular, null if there is no decrypt process
	 */
	public ProcessFormular fillDecryptFormular(String serialnumber, String[] inputFile, TargetFolderType targetFolderType,
			String outputFolder, BooleanTriState extractZipArchiv, BooleanTriState usePassword, boolean replaceFiles) {
		ProcessI process = Document.getInstance().getProcessFactory().getProcess(DecryptProcess.PROCESS_NAME);
		if (process == null) {
			return null;
		}
		ProcessFormular processFormular = Document.getInstance().getProcessFactory().getProcessesFormular(process);
		LOG.info("fillDecryptFormular : {}", processFormular);
		if (!(processFormular instanceof DecryptProcessFormular)) {
			return processFormular;
		}
		DecryptProcessFormular formular = (DecryptProcessFormular) processFormular;
		formular.addBlockRequest();
		try {
			if (replaceFiles) {
				formular.removeAllFiles();
			}
			for (File file : collectFiles(inputFile)) {
				formular.addSelectedFile(new ProcessFileSeen(file));
			}
			if (targetFolderType != null && targetFolderType != TargetFolderType.useDefault) {
				formular.setTargetFolderType(targetFolderType);
			}
			if (outputFolder != null && !outputFolder.isEmpty()) {
				formular.setTargetFolder(outputFolder);
			}
			if (extractZipArchiv != null && extractZipArchiv != BooleanTriState.useDefault) {
				formular.extractZipArchiv(extractZipArchiv == BooleanTriState.yes);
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

	/**
	 * Files of the names; a folder gives its files (not those of sub folders).
	 */
	static List<File> collectFiles(String[] inputFile) {
		List<File> files = new ArrayList<>();
		for (int i = 0; inputFile != null && i < inputFile.length; i++) {
			File file = new File(inputFile[i]);
			if (file.isDirectory()) {
				File[] children = file.listFiles(File::isFile);
				if (children != null) {
					for (File child : children) {
						files.add(child);
					}
				}
			} else {
				if (!file.exists()) {
					LOG.error("Die Datei {} existiert nicht.", file.getAbsolutePath());
				}
				files.add(file);
			}
		}
		return files;
	}
}
