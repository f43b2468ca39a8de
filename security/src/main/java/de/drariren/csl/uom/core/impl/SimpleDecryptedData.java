package de.drariren.csl.uom.core.impl;

import de.drariren.csl.uom.DecryptedData;
import de.drariren.csl.uom.Document;

/**
 * Holds one decrypted Document as given. Null is accepted and is returned unchanged by
 * getDecrypted.
 */
public class SimpleDecryptedData implements DecryptedData {

    private Document decrypted;

    /**
     * Creates an {@link DecryptedData} object.
     * 
     * @param decrypted
     *            The decrypted data.
     */
    public SimpleDecryptedData(Document decrypted) {
        this.decrypted = decrypted;
    }

    /**
     * Returns the decrypted {@link Document}.
     * 
     * @return The decrypted {@link Document}
     */
    @Override
    public Document getDecrypted() {
        return decrypted;
    }

}
