/*
 * Visits a validation result tree and builds numbered summary rows: one row per signature of each
 * document that has signatures, plus one signature-less row for an included-file container whose
 * contents gave no signatures. A stack of counters, pushed when included file results start and
 * popped when they stop, tallies the signatures found inside each container, so start and stop
 * calls must be properly paired. Rows are numbered in the order they are added, starting at 1.
 */
package de.drariren.csl.inspect.common;

import de.drariren.csl.result.ObjectValidationResultVisitor;
import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.SignatureValidationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SummaryRowExtractor extends ObjectValidationResultVisitor<ObjectValidationResult> {

    private List<SummaryRow> rows = new ArrayList<>();
    /**
     * Running row number shared by all additions; pre-incremented, so the first row gets 1.
     */
    private int ctr = 0;
    private Stack<IncludedFileSignatureCounter> stack = new Stack<>();

    public void startVisitingObjectValidationResult(ObjectValidationResult objectValidationResult) {
        List<?> signatureValidationResults = objectValidationResult.getSignatureValidationResults();
        if (signatureValidationResults != null && !signatureValidationResults.isEmpty()) {
            addToResult(objectValidationResult);
            if (!stack.isEmpty()) {
                // Only the innermost open container is credited: a document with 2 signatures
                // inside a nested included file raises the inner counter to 2 while the outer one
                // stays 0, so the outer container still gets its own empty row.
                stack.peek().ctr = stack.peek().ctr + signatureValidationResults.size();
            }
        }
    }

    public void startVisitingIncludedFileValidationResults(ObjectValidationResult objectValidationResult) {
        stack.add(new IncludedFileSignatureCounter());
    }

    public void stopVisitingIncludedFileValidationResults(ObjectValidationResult objectValidationResult) {
        // A stop call without a matching start empties the stack and throws EmptyStackException.
        IncludedFileSignatureCounter pop = stack.pop();
        // The container row is added after the rows of its contents, so its number comes after
        // theirs.
        if (pop.ctr == 0) {
            addToResult(objectValidationResult);
        }
    }

    /**
     * adds one row per signature to the {@link #rows}, or a single row without
     * signature if the document has none.
     *
     * @param objectValidationResult
     */
    private void addToResult(ObjectValidationResult objectValidationResult) {
        List<? extends SignatureValidationResult> signatureValidationResults = objectValidationResult.getSignatureValidationResults();
        if (signatureValidationResults == null || signatureValidationResults.isEmpty()) {
            SummaryRow sr = new SummaryRow();
            sr.setDocument(objectValidationResult);
            sr.setNr(++ctr);
            rows.add(sr);
        }
        else {
            for (SignatureValidationResult svr : signatureValidationResults) {
                SummaryRow sr = new SummaryRow();
                sr.setDocument(objectValidationResult);
                sr.setNr(++ctr);
                sr.setSignatureValidationResult(svr);

                rows.add(sr);
            }
        }
    }

    public List<SummaryRow> getRows() {
        return rows;
    }

    public void setRows(List<SummaryRow> rows) {
        this.rows = rows;
    }

    private class IncludedFileSignatureCounter {

        private int ctr = 0;
    }

}
