package de.dalrefen.ecard.client.encrypt.gui;

import de.dalrefen.ecard.client.CryptProcessHelper;
import de.dalrefen.ecard.client.encrypt.control.process.impl.EncryptProcess;
import de.dalrefen.ecard.client.encrypt.model.formular.process.EncryptProcessFormular;
import de.dalrefen.ecard.client.model.BooleanTriState;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;

/**
 * Fills the formular of the encrypt process from the parameters of a caller.
 */
public class EncryptProcessHelper extends CryptProcessHelper<EncryptProcessFormular> {

	public EncryptProcessHelper() {
		super(EncryptProcess.PROCESS_NAME, EncryptProcessFormular.class);
	}

	@Override
	protected void zipArchiv(EncryptProcessFormular formular, boolean zipArchiv) {
		formular.createZipArchiv(zipArchiv);
	}

	/**
	 * Fills the formular of the encrypt process.
	 *
	 * @param serialnumber serial numbers of the recipient certificates asked for, may be null
	 * @param createZipArchiv pack the files into one zip archive first, useDefault leaves it
	 *            unchanged
	 * @param usePassword encrypt with a password, useDefault leaves it unchanged
	 * @return the filled formular, null if there is no encrypt process
	 * @see CryptProcessHelper#fillFormular
	 */
	public ProcessFormular fillEncryptFormular(String serialnumber, String[] inputFile, TargetFolderType targetFolderType,
			String outputFolder, BooleanTriState createZipArchiv, BooleanTriState usePassword, boolean replaceFiles) {
		return fillFormular(serialnumber, inputFile, targetFolderType, outputFolder, createZipArchiv, usePassword,
				replaceFiles);
	}
}
