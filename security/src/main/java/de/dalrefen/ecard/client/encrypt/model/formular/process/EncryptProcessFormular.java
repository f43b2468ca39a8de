package de.dalrefen.ecard.client.encrypt.model.formular.process;

import de.dalrefen.ecard.client.encrypt.model.formular.step.SelectEncryptTargetFolderFormular;
import de.dalrefen.ecard.client.model.formular.process.CryptProcessFormular;

/**
 * Formular of the encrypt process: the files, the recipient certificates (key usage ENCRYPT) or
 * a password, and the target folder.
 */
public interface EncryptProcessFormular extends CryptProcessFormular, SelectEncryptTargetFolderFormular {
}
