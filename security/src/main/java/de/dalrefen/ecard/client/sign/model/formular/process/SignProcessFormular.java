package de.dalrefen.ecard.client.sign.model.formular.process;

import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.model.formular.steps.SelectKeysFormular;
import de.dalrefen.ecard.client.model.formular.steps.SelectSignedFilesFormular;
import de.dalrefen.ecard.client.model.formular.steps.SelectTargetFolderFormular;
import de.dalrefen.ecard.client.sign.model.formular.steps.SignOptionFormular;

/**
 * Formular of the sign process: files, sign options, signing key and target folder.
 */
public interface SignProcessFormular extends ProcessFormular, SelectSignedFilesFormular, SignOptionFormular,
		SelectKeysFormular, SelectTargetFolderFormular
{
	/**
	 * Sets the serial number of the card the caller asks for (null or empty for none).
	 */
	void setSerialnumber(String serialnumber);
}
