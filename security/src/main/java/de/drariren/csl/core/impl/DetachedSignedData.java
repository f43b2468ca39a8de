/*
 * Pairs one detached signature document with the single document it signs. It also holds the
 * signed content part and a lazily created list of other DetachedSignedData entries on the same
 * content. The list is shared between the getter and addOnSameContent.
 */
package de.drariren.csl.core.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.validate.commons.SignedContentPart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementierung für ein {@link SignedData} für eine detached Signature
 */
public class DetachedSignedData implements SignedData {

	private Document signature;
	private List<? extends Document> content;
	private SignedContentPart signedContentPart;
	private List<DetachedSignedData> onSameContent;
	
	public DetachedSignedData(Document signature, Document content) {
		// singletonList makes the contents list fixed at one element; a null content still gives a
		// one-element list holding null.
		this.content = Collections.singletonList(content);
		this.signature = signature;
	}
	
	public Document getSignature() {
		return signature;
	}

	public List<? extends Document> getContents() {
		return content;
	}

	public List<byte[]> getHashValues() {
		return null;
	}

	/**
	 * Creates the list on first access, so callers never get null, and additions made through the
	 * returned list are kept.
	 */
	public List<DetachedSignedData> getOnSameContent() {
		if(onSameContent == null)
			onSameContent = new ArrayList<DetachedSignedData>();
		return onSameContent;
	}
	
	/**
	 * Also creates the list when needed; the same entry can be added twice.
	 */
	public void addOnSameContent(DetachedSignedData otherSda) {
		if(onSameContent == null)
			onSameContent = new ArrayList<DetachedSignedData>();
		onSameContent.add(otherSda);
	}

	public SignedContentPart getSignedContentPart() {
		return signedContentPart;
	}

	public void setSignedContentPart(SignedContentPart signedContentPart) {
		this.signedContentPart = signedContentPart;
	}
}
