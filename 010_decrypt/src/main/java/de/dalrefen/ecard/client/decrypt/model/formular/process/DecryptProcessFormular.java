package de.dalrefen.ecard.client.decrypt.model.formular.process;

import de.dalrefen.ecard.client.decrypt.model.formular.step.SelectDecryptTargetFolderFormular;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.model.formular.steps.SelectFilesFormular;
import de.dalrefen.ecard.client.model.formular.steps.SelectKeysFormular;

/**
 * Formular of the decrypt process: the encrypted files, the decryption key (certificate) or a
 * password, and the target folder.
 */
public interface DecryptProcessFormular extends ProcessFormular, SelectFilesFormular, SelectKeysFormular,
		SelectDecryptTargetFolderFormular {

	/**
	 * @return whether the files were encrypted with a password; null if not chosen yet
	 */
	Boolean usePassword();

	void usePassword(boolean usePassword);

	void setSerialnumber(String serialnumber);
}
