/*
 * Contract for CMS documents whose parsed form is CMSSignedData, with a signature MIME type
 * constant and a query for whether the signature is detached or enveloped.
 */
package de.drariren.csl.cms.sign.doc;

import de.drariren.csl.sign.SignedDocument;
import de.drariren.csl.uom.sign.SignatureType;

import org.bouncycastle.cms.CMSSignedData;

public interface CMSSignedDocument extends CMSDocument, SignedDocument<CMSSignedData> {

    String MIME_TYPE_CMS_SIGNED = "application/pkcs7-signature";

    SignatureType getSignatureType();

}
