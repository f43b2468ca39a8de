package de.dalrefen.ecard.client;

import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.model.BooleanTriState;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.ProcessFileSeen;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.formular.process.CryptProcessFormular;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base of the helpers that fill the formular of the encrypt or the decrypt process from the
 * parameters of a caller.
 *
 * @param <F> the formular of the process
 */
public abstract class CryptProcessHelper<F extends CryptProcessFormular> {

	private static final Logger LOG = LogManager.getLogger(CryptProcessHelper.class);

	private final ProcessName processName;

	private final Class<F> formularType;

	protected CryptProcessHelper(ProcessName processName, Class<F> formularType) {
		this.processName = processName;
		this.formularType = formularType;
	}

	/**
	 * Sets the zip choice of the process (pack or extract).
	 */
	protected abstract void zipArchiv(F formular, boolean zipArchiv);

	/**
	 * Fills the formular of the process.
	 *
	 * @param serialnumber serial numbers of the cards or certificates asked for, may be null
	 * @param inputFile files or folders (a folder is opened once)
	 * @param targetFolderType where the result files go, useDefault leaves it unchanged
	 * @param outputFolder target folder, "" leaves it unchanged
	 * @param zipArchiv the zip choice of the process, useDefault leaves it unchanged
	 * @param usePassword use a password, useDefault leaves it unchanged
	 * @param replaceFiles true to drop the files chosen before
	 * @return the filled formular, null if there is no such process
	 */
	protected ProcessFormular fillFormular(String serialnumber, String[] inputFile, TargetFolderType targetFolderType,
			String outputFolder, BooleanTriState zipArchiv, BooleanTriState usePassword, boolean replaceFiles) {
		ProcessI process = Document.getInstance().getProcessFactory().getProcess(processName);
		if (process == null) {
			return null;
		}
		ProcessFormular processFormular = Document.getInstance().getProcessFactory().getProcessesFormular(process);
		LOG.info("fill formular of {} : {}", processName, processFormular);
		if (!formularType.isInstance(processFormular)) {
			return processFormular;
		}
		F formular = formularType.cast(processFormular);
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
			if (zipArchiv != null && zipArchiv != BooleanTriState.useDefault) {
				zipArchiv(formular, zipArchiv == BooleanTriState.yes);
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
