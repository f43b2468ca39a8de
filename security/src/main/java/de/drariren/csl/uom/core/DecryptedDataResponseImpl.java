/*
 * Holds decryption results as a list and serves its first element as the single result. The
 * single-object constructor and setDecryptedData wrap their argument into a one-element list,
 * while setDatas replaces the whole list.
 */
package de.drariren.csl.uom.core;

import de.drariren.csl.uom.DecryptedData;
import de.drariren.csl.uom.decrypt.DecryptedDataResponse;

import java.util.Collections;
import java.util.List;

public class DecryptedDataResponseImpl implements DecryptedDataResponse {

    private List<DecryptedData> decryptedDatas;

    @Deprecated
    public DecryptedDataResponseImpl(List<DecryptedData> decryptedDatas) {
        // Null or empty lists are rejected so that get(0) in getDecryptedData finds an element
        // right after construction.
        if (decryptedDatas == null || decryptedDatas.isEmpty()) {
            throw new IllegalArgumentException("list of decrypted data objects required");
        }
        this.decryptedDatas = decryptedDatas;
    }

    public DecryptedDataResponseImpl(DecryptedData decryptedData) {
        if (decryptedData == null) {
            throw new IllegalArgumentException("signed data object required");
        }
        // Collections.singletonList builds an immutable list of exactly one element.
        this.decryptedDatas = Collections.singletonList(decryptedData);
    }

    @Override
    public DecryptedData getDecryptedData() {
        // Returns index 0 only; after setDatas with an empty list this throws
        // IndexOutOfBoundsException.
        return decryptedDatas.get(0);
    }

    public void setDecryptedData(DecryptedData decryptedData) {
        this.decryptedDatas = Collections.singletonList(decryptedData);
    }

    @Override
    public List<DecryptedData> getDatas() {
        return decryptedDatas;
    }

    @Override
    public void setDatas(List<DecryptedData> decryptedDatas) {
        this.decryptedDatas = decryptedDatas;
    }
}
