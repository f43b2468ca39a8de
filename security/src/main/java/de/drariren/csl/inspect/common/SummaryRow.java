/*
 * Plain holder for one row of a summary table: a document result, an optional signature result and
 * a row number, filled in by SummaryRowExtractor.
 */
package de.drariren.csl.inspect.common;

import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.SignatureValidationResult;

public class SummaryRow {

    private ObjectValidationResult document;
    /**
     * Stays null for the row of a document or container without signatures.
     */
    private SignatureValidationResult signatureValidationResult;
    /**
     * One-based position assigned in the order rows are added; zero until set.
     */
    private int nr;

    public ObjectValidationResult getDocument() {
        return document;
    }

    public void setDocument(ObjectValidationResult document) {
        this.document = document;
    }

    public SignatureValidationResult getSignatureValidationResult() {
        return signatureValidationResult;
    }

    public void setSignatureValidationResult(SignatureValidationResult signatureValidationResult) {
        this.signatureValidationResult = signatureValidationResult;
    }

    public int getNr() {
        return nr;
    }

    public void setNr(int nr) {
        this.nr = nr;
    }

}
