package de.dalrefen.ecard.client.encrypt.model.formular.process;

import de.dalrefen.ecard.client.encrypt.model.formular.step.SelectEncryptTargetFolderFormular;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.model.formular.steps.SelectFilesFormular;
import de.dalrefen.ecard.client.model.formular.steps.SelectKeysFormular;

/**
 * Formular of the encrypt process: the files, the recipient certificates (key usage ENCRYPT) or
 * a password, and the target folder.
 */
public interface EncryptProcessFormular extends ProcessFormular, SelectFilesFormular, SelectKeysFormular,
		SelectEncryptTargetFolderFormular {

	/**
	 * @return whether the files are encrypted with a password; null if not chosen yet
	 */
	Boolean usePassword();

	void usePassword(boolean usePassword);

	/**
	 * Sets the serial numbers of the recipient certificates the caller asks for (comma separated),
	 * null or empty for none.
	 */
	void setSerialnumber(String serialnumber);
}
