/*
 * Joins CMSSignedDocument with SignedDocument over CMSSignedData and adds no members.
 */
package de.drariren.csl.cms.sign.doc;

import de.drariren.csl.sign.SignedDocument;

import org.bouncycastle.cms.CMSSignedData;

public interface CMSDetachedSignedDocument extends CMSSignedDocument, SignedDocument<CMSSignedData> {

}
