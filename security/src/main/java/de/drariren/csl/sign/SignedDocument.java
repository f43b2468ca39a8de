/*
 * Parsed document that also reports its signature type, the digest algorithm URI and the digest
 * value of its content document.
 */
package de.drariren.csl.sign;

import de.drariren.csl.uom.impl.ParsedDocument;
import de.drariren.csl.uom.sign.SignatureType;

public interface SignedDocument<P> extends ParsedDocument<P>{
	
	
	public SignatureType getSignatureType();
	
	
	public String getDigestAlgorithmURI();
	
	
	public byte[] getContentDocumentDigestValue();
}
