/*
 * Wraps a Document in a CSLDocumentDataHandler built with CMSSignedDocumentImpl's default CMS
 * signature MIME type.
 */
package de.drariren.csl.cms.sign.doc.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.util.CSLDocumentDataHandler;

public class CMSSignedDocumentDataHandler extends CSLDocumentDataHandler<Document> {

    public CMSSignedDocumentDataHandler(Document document) {
        super(document, CMSSignedDocumentImpl.DEFAULT_CMS_MIME_TYPE);
    }
}
