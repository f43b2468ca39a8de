/*
 * Keeps a signature document, optional content documents and optional precomputed hash values in
 * plain fields. Each of the three constructors ends in the list-based one, and the hash values
 * stay null until setHashValues is called.
 */
package de.drariren.csl.uom.core.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.SignedData;

import java.util.Collections;
import java.util.List;

/**
 * Der SignedData Container, hält immer alle Daten im Speicher.
 */
public class SimpleSignedData implements SignedData {

    private Document signature;

    private List<? extends Document> content;

    private List<byte[]> hashValues;

    public SimpleSignedData(Document signature)
            throws IllegalArgumentException {
        // The cast selects the list constructor, because a bare null would match both two-argument
        // constructors.
        this((List<Document>)null, signature);
    }

    public SimpleSignedData(Document content, Document signature) {
        // A null content yields a null list rather than a list containing null.
        this(content == null ? null : Collections.singletonList(content), signature);
    }

    public SimpleSignedData(List<? extends Document> content,
            Document signature) {
        this.content = content;
        this.signature = signature;
    }

    @Override
    public Document getSignature() {
        return signature;
    }

    @Override
    public List<? extends Document> getContents() {
        return content;
    }

    public void setHashValues(List<byte[]> hashValues) {
        this.hashValues = hashValues;
    }

    @Override
    public List<byte[]> getHashValues() {
        return hashValues;
    }

    public void setContents(List<? extends Document> contents) {
        this.content = contents;
    }

}
