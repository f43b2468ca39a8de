package de.dalrefen.ecard.client.decrypt.gui;

import de.dalrefen.ecard.client.CryptProcessHelper;
import de.dalrefen.ecard.client.decrypt.control.process.impl.DecryptProcess;
import de.dalrefen.ecard.client.decrypt.model.formular.process.DecryptProcessFormular;
import de.dalrefen.ecard.client.model.BooleanTriState;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;

/**
 * Fills the formular of the decrypt process from the parameters of a caller.
 */
public class DecryptProcessHelper extends CryptProcessHelper<DecryptProcessFormular> {

	public DecryptProcessHelper() {
		super(DecryptProcess.PROCESS_NAME, DecryptProcessFormular.class);
	}

	@Override
	protected void zipArchiv(DecryptProcessFormular formular, boolean zipArchiv) {
		formular.extractZipArchiv(zipArchiv);
	}

	/**
	 * Fills the formular of the decrypt process.
	 *
	 * @param serialnumber serial number of the card with the decryption key, may be null
	 * @param extractZipArchiv extract decrypted zip archives, useDefault leaves it unchanged
	 * @param usePassword the files were encrypted with a password, useDefault leaves it unchanged
	 * @return the filled formular, null if there is no decrypt process
	 * @see CryptProcessHelper#fillFormular
	 */
	public ProcessFormular fillDecryptFormular(String serialnumber, String[] inputFile, TargetFolderType targetFolderType,
			String outputFolder, BooleanTriState extractZipArchiv, BooleanTriState usePassword, boolean replaceFiles) {
		return fillFormular(serialnumber, inputFile, targetFolderType, outputFolder, extractZipArchiv, usePassword,
				replaceFiles);
	}
}
