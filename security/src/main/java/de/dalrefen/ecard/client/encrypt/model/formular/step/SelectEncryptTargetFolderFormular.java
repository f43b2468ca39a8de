package de.dalrefen.ecard.client.encrypt.model.formular.step;

import de.dalrefen.ecard.client.model.formular.steps.SelectTargetFolderFormular;
import de.dalrefen.ecard.client.model.formular.steps.SkippableStepFormular;

/**
 * Target folder of the encrypted files and whether the files are packed into one zip archive
 * before they are encrypted.
 */
public interface SelectEncryptTargetFolderFormular extends SelectTargetFolderFormular, SkippableStepFormular {

	/**
	 * @return whether a zip archive is made before encrypting; null if not chosen yet
	 */
	Boolean createZipArchiv();

	void createZipArchiv(boolean createZipArchiv);
}
