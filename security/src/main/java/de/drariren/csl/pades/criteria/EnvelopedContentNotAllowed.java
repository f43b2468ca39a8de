/*
 * Parses the signature bytes as CMS signed data and records in the revision result whether
 * enveloped content is present. A missing signature, a parse failure and found content each record
 * a format failure. Only a parsed signature without enveloped content records success.
 */
package de.drariren.csl.pades.criteria;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.CMSSignedData;
import de.drariren.csl.pades.PAdESDocumentTimestamp;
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
 * Fails if the CMS signature of a PAdES signature contains enveloped content.
 * Not applied to document timestamps.
 */
public class EnvelopedContentNotAllowed
        extends AbstractValidationCriterion<PAdESSignature, PAdESRevisionValidationResult, SignatureValidationContext> {

    private static final Logger LOGGER = LoggerFactory.getLogger(EnvelopedContentNotAllowed.class);

    @Override
    public void verify(PAdESSignature signature, PAdESRevisionValidationResult result,
            SignatureValidationContext context) {
        LOGGER.info("Checking PAdES-signature for enveloped content");
        try {
            byte[] signatureBytes = signature.getSignatureBytes();

            // An empty array passes this test and is left to the parser to accept or reject.
            if (signatureBytes == null) {
                LOGGER.info("Check failed. No signature bytes found!");
                result.setEnvelopedContent(
                        SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE));
                return;
            }

            // A ParseException thrown while parsing is caught below and recorded as the same
            // format failure as found content, so the result alone does not tell the cases apart;
            // only the log differs.
            CMSSignedData cms = new CMSSignedData(new BSource(signatureBytes));

            if (cms.hasEnvelopedContent()) {
                LOGGER.warn("Check failed. Enveloped content found!");
                result.setEnvelopedContent(
                        SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE));
            } else {
                result.setEnvelopedContent(SVPFactory.createResultOk());
            }
        } catch (ParseException e) {
            LOGGER.warn("Check failed.", e);
            result.setEnvelopedContent(
                    SVPFactory.create(MajorTotalResult.TOTAL_FAILED, MinorResult.FORMAT_FAILURE));
            return;
        }
    }

    /**
     * Because this uses instanceof, subclasses of PAdESDocumentTimestamp are skipped as well;
     * every other signature is checked.
     */
    @Override
    public boolean isApplicable(PAdESSignature signature, PAdESRevisionValidationResult result,
            SignatureValidationContext context) {

        return !(signature instanceof PAdESDocumentTimestamp);

    }
}
