package de.dalrefen.ecard.client.model.formular.process;

import de.dalrefen.ecard.client.model.formular.steps.SelectFilesFormular;
import de.dalrefen.ecard.client.model.formular.steps.SelectKeysFormular;
import de.dalrefen.ecard.client.model.formular.steps.SelectTargetFolderFormular;

/**
 * Formular of the encrypt and the decrypt process: the files, the certificates or keys or a
 * password, and the target folder.
 */
public interface CryptProcessFormular extends ProcessFormular, SelectFilesFormular, SelectKeysFormular,
		SelectTargetFolderFormular {

	/**
	 * @return whether a password is used in place of certificates; null if not chosen yet
	 */
	Boolean usePassword();

	void usePassword(boolean usePassword);

	/**
	 * Sets the serial numbers the caller asks for (comma separated), null or empty for none.
	 */
	void setSerialnumber(String serialnumber);
}
