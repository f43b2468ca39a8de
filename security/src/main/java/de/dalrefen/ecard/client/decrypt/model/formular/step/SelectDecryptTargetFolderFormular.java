package de.dalrefen.ecard.client.decrypt.model.formular.step;

import de.dalrefen.ecard.client.model.formular.steps.SelectTargetFolderFormular;
import de.dalrefen.ecard.client.model.formular.steps.SkippableStepFormular;

/**
 * Target folder of the decrypted files and whether a decrypted zip archive is extracted.
 */
public interface SelectDecryptTargetFolderFormular extends SelectTargetFolderFormular, SkippableStepFormular {

	/**
	 * @return whether a decrypted zip archive is extracted; null if not chosen yet
	 */
	Boolean extractZipArchiv();

	void extractZipArchiv(boolean extractZipArchiv);
}
