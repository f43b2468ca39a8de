/*
 * Limits CMSSignedDocumentImpl to detached signatures. Each constructor calls the parent
 * constructor, forces parsing through getParsed, and then calls checkDetached. As a result, an
 * enveloped CMS fails with IllegalArgumentException at construction instead of at later use.
 */
package de.drariren.csl.cms.sign.doc.impl;

import de.drariren.csl.sign.SignedDocument;
import de.drariren.csl.uom.ReferenceResolver;
import de.drariren.csl.uom.sign.SignatureType;

import jakarta.activation.DataHandler;

import org.bouncycastle.cms.CMSSignedData;

public class CMSDetachedSignedDocumentImpl extends CMSSignedDocumentImpl implements SignedDocument<CMSSignedData> {

    public CMSDetachedSignedDocumentImpl(String id, String name, DataHandler dh, String contentType, ReferenceResolver referenceResolver) {
        super(id, name, dh, contentType, referenceResolver);
        super.getParsed();
        checkDetached();
    }

    public CMSDetachedSignedDocumentImpl(DataHandler dh) {
        super(dh);
        super.getParsed();
        checkDetached();
    }

    /**
     * The check also fails when parsing did not succeed, because getSignatureType then leaves
     * signatureType null, which is not DETACHED.
     */
    private void checkDetached() {
        if (SignatureType.DETACHED != super.getSignatureType()) {
            throw new IllegalArgumentException("cms not representing a detached signature");
        }
    }

    public CMSDetachedSignedDocumentImpl(String id, String name, DataHandler dataHandler, String contentType) {
        super(id, name, dataHandler, contentType);
        super.getParsed();
        checkDetached();
    }
}
