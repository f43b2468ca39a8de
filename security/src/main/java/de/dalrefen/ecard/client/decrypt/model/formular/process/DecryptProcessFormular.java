package de.dalrefen.ecard.client.decrypt.model.formular.process;

import de.dalrefen.ecard.client.decrypt.model.formular.step.SelectDecryptTargetFolderFormular;
import de.dalrefen.ecard.client.model.formular.process.CryptProcessFormular;

/**
 * Formular of the decrypt process: the encrypted files, the decryption key (certificate) or a
 * password, and the target folder.
 */
public interface DecryptProcessFormular extends CryptProcessFormular, SelectDecryptTargetFolderFormular {
}
