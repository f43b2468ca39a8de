/*
 * Checks whether a raw document parses as CMS signed data. On success it returns a
 * CMSSignedDocumentImpl with the same id, name, content type and reference resolver, whose data
 * handler is built from the raw document; on any failure it returns the raw document unchanged.
 * With SignOptions, only the DETACHED and ENVELOPED signature types are accepted, and other types
 * throw before any parsing.
 */
package de.drariren.csl.cms.sign.doc.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Options;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.util.CSLDocumentDataHandler;

import java.io.InputStream;

import org.bouncycastle.cms.CMSSignedData;

public class CMSSimpleParser {

    public Document parseDocument(Options<?> options, Document rawDocument) {
        if (options instanceof SignOptions) {
            switch (((SignOptions) options).getSignatureType()) {
                case DETACHED:
                case ENVELOPED:
                    break;
                default:
                    throw new UnsupportedOperationException("not supported signature type");
            }
        }
        try (final InputStream is = rawDocument.getInputStream()) {
            // The parse result is discarded; it only tests validity, and the returned document
            // parses again on its first getter call.
            new CMSSignedData(is);
            return new CMSSignedDocumentImpl(rawDocument.getId(), rawDocument.getName(),
                    CSLDocumentDataHandler.createCMSDocumentDataHandler(rawDocument),
                    rawDocument.getContentType(),
                    rawDocument.getReferenceResolver());
        } catch (Exception e) {
            // Any exception while opening, parsing, wrapping or closing falls back to the raw
            // document.
            return rawDocument;
        }
    }
}
