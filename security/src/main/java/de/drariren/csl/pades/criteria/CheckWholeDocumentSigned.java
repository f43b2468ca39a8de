/*
 * Marks the revision result as whole-document-signed when the byte range starts at zero and its
 * second segment ends exactly at the document size. Any other shape, including a missing range,
 * records false.
 */
package de.drariren.csl.pades.criteria;

import de.drariren.csl.pades.PAdESSignature;
import de.drariren.csl.validate.svp.PAdESRevisionValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckWholeDocumentSigned
        extends AbstractValidationCriterion<PAdESSignature, PAdESRevisionValidationResult, SignatureValidationContext> {

    private static final Logger LOGGER = LoggerFactory.getLogger(CheckWholeDocumentSigned.class);

    @Override
    public void verify(PAdESSignature signature, PAdESRevisionValidationResult result,
            SignatureValidationContext context) {
        LOGGER.info("Checking if pades signature signs the whole document");

        int[] byteRange = signature.getByteRange();

        if (byteRange == null) {
            result.setWholeDocumentSigned(false);
            return;
        }

        // For [0, 100, 1102, 50] and a document of 1152 bytes, 1102 + 50 = 1152 gives true; the
        // length test runs first, so shorter arrays are never indexed out of range.
        if (byteRange.length == 4 && byteRange[0] == 0
                && byteRange[2] + byteRange[3] == signature.getDocumentSize()) {
            result.setWholeDocumentSigned(true);
        } else {
            result.setWholeDocumentSigned(false);
        }

    }

}
