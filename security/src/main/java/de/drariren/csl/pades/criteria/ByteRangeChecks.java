/*
 * Checks a PAdES signature's byte range and records one signature size result. It fails when the
 * range is missing or malformed, or when the signature bytes are absent. Otherwise it passes or
 * fails on whether the gap between the two signed segments holds exactly the signature's byte
 * count.
 */
package de.drariren.csl.pades.criteria;

import de.drariren.csl.pades.PAdESSignature;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.PAdESRevisionValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.AbstractValidationCriterion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Test for legality and general security of byte range
 */
public class ByteRangeChecks
        extends AbstractValidationCriterion<PAdESSignature, PAdESRevisionValidationResult, SignatureValidationContext> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ByteRangeChecks.class);

    @Override
    public void verify(PAdESSignature signature, PAdESRevisionValidationResult result,
            SignatureValidationContext context) {
        LOGGER.info("Checking constraints on the byte range of the signed PDF");


        /*
         * get the byte range
         */
        int[] byteRange = signature.getByteRange();

        // A missing byte range fails without any message key, unlike the malformed case below.
        if (byteRange == null) {
            result.setSignatureSizeCheck(SVPFactory.create(
                    MajorTotalResult.TOTAL_FAILED,
                    MinorResult.FORMAT_FAILURE));
            return;
        }

        /*
         * check the length of the byte range array
         */
        if (byteRange == null || byteRange.length != 4 || byteRange[0] != 0
                || byteRange[1] <= 0 || byteRange[2] <= byteRange[1] || byteRange[3] <= 0) {
            // Reached when the array does not have four entries, the first segment does not start
            // at zero, either length is not positive, or the second segment does not start after
            // the first segment ends.
            result.setSignatureSizeCheck(SVPFactory.create(
                    MajorTotalResult.TOTAL_FAILED,
                    MinorResult.FORMAT_FAILURE, new String[]{"pades_potential_signature_bypassing_attack"}));
            return;
        }
        
        /* 
         * the byte range might be correct; 
         * check if the ByteRange arrays matches exactly the signature's size
         */
        int byteRangeGapSize = (byteRange[2] - byteRange[1] - byteRange[0] - 1) / 2;
        byte[] signatureBytes = signature.getSignatureBytes();
        if (signatureBytes == null || signatureBytes.length == 0) {
            // failing the size check
            result.setSignatureSizeCheck(SVPFactory.create(
                    MajorTotalResult.TOTAL_FAILED, 
                    MinorResult.FORMAT_FAILURE, new String[]{"pades_potential_signature_bypassing_attack"}));
            return;
        }

        // The gap is the hex text between the two signed segments without its two delimiters,
        // halved with integer division; for [0, 100, 1102, 50] that is (1102 - 100 - 0 - 1) / 2 =
        // 500, so only exactly 500 signature bytes pass.
        if(byteRangeGapSize != signatureBytes.length) {
            // failing the size check
            result.setSignatureSizeCheck(SVPFactory.create(
                    MajorTotalResult.TOTAL_FAILED, 
                    MinorResult.FORMAT_FAILURE));
            
        } else {
            result.setSignatureSizeCheck(SVPFactory.createResultOk());
        }
    }
}
