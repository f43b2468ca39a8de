/*
 * Joins CMSDocument with a ParsedDocument whose parsed form is CMSEnvelopedData.
 */
package de.drariren.csl.cms.sign.doc;

import de.drariren.csl.uom.impl.ParsedDocument;

import org.bouncycastle.cms.CMSEnvelopedData;

public interface CMSEnvelopedDocument extends CMSDocument, ParsedDocument<CMSEnvelopedData> {

}
