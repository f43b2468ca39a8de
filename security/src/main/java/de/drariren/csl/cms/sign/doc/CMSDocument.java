/*
 * Document subtype holding the MIME type constant for CMS MIME content.
 */
package de.drariren.csl.cms.sign.doc;

import de.drariren.csl.uom.Document;

public interface CMSDocument extends Document {

    String MIME_TYPE_CMS_MIME = "application/pkcs7-mime";

}
