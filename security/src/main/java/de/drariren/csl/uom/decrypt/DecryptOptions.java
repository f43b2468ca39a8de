package de.drariren.csl.uom.decrypt;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Options;

import java.util.Set;

/**
 * An interface describing all options that can be set for a {@link DecryptRequest}.
 */
public interface DecryptOptions extends Options<DecryptPolicy> {

  /**
   * The plugin ID of the plugin that should be used for this request.
   */
  String getPluginID();

  /**
   * Set of document format classes that can be used as input documents to request decryption for
   */
  Set<Class<? extends Document>> getInputDocumentFormatClasses();

  /**
   * The XML Enc algorithm URI for the encryption/decryption procedure
   * 
   * @return XML Enc algorithm URI
   */
  String getEncryptionAlgorithmURI();

  /**
   * set of keys to decrypt the data.
   * <p>
   * you can add as many keys as desired.
   * </p>
   */
  Set<RecipientInfo> getRecipientInfos();
}
