/*
 * A SignedDocument that also exposes a separate content Document.
 */
package de.drariren.csl.sign;

import de.drariren.csl.uom.Document;

public interface DetachedSignedDocumentWithContentDocument<P> extends SignedDocument<P>{
	
	
	public Document getContentDocument();
	
}
