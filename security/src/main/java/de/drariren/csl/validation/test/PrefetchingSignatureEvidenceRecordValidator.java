package de.drariren.csl.validation.test;

import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.uom.validate.commons.WritableTimestamp;
import de.drariren.csl.validate.svp.EvaluatedPolicyEntry;
import de.drariren.csl.validate.svp.EvidenceRecordValidationResult;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validation.er.ArchiveTimestampChainValidator;
import de.drariren.csl.validation.er.ArchiveTimestampTokenValidationResult;
import de.drariren.csl.validation.er.ArchiveTimestampValidator;
import de.drariren.csl.validation.er.EvidenceRecord;
import de.drariren.csl.validation.er.EvidenceRecordValidator;
import de.drariren.csl.validation.er.ReducedHashTreeDigestAlgorithmValidator;
import de.drariren.csl.validation.er.ReducedHashTreeValidator;
import de.drariren.csl.validation.policy.EvaluatedValidationPolicyType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

/**
 * Validates the evidence records of a docket, using the time stamp validator for the contained time stamp tokens.
 */
public class PrefetchingSignatureEvidenceRecordValidator {

    private PrefetchingSignatureContext prefetchingContext;

    private PrefetchingSignatureTimeStampValidator timeStampValidator;

    public PrefetchingSignatureEvidenceRecordValidator(PrefetchingSignatureContext prefetchingContext, PrefetchingSignatureTimeStampValidator timeStampValidator) {
        this.prefetchingContext = prefetchingContext;
        this.timeStampValidator = timeStampValidator;
    }

    /**
     * Validates every evidence record of the docket. Each timestamp token inside goes through the
     * signature timestamp validation.
     */
    public void processEvidenceRecords(ValidationDocket<?, ?> docket) {
        List<
            EvidenceRecord
            > evidenceRecords = docket.getEvidenceRecords();
        // Null leaves the results unset. An empty list sets an empty result list.
        if (evidenceRecords == null) {
            return;
        }

        ReducedHashTreeDigestAlgorithmValidator digestAlgorithmValidator =
            new ReducedHashTreeDigestAlgorithmValidator(prefetchingContext.getConfig().getAlgorithmCatalog());
        // Chain of validators: each evidence record goes through the chain validator to the
        // archive timestamp validator, which calls validateEvidenceRecordTimestampToken for every
        // token.
        ArchiveTimestampValidator archiveTimestampValidator = new ArchiveTimestampValidator(
            this::validateEvidenceRecordTimestampToken, new ReducedHashTreeValidator(), digestAlgorithmValidator);
        ArchiveTimestampChainValidator archiveTimestampChainValidator =
            new ArchiveTimestampChainValidator(archiveTimestampValidator);
        EvidenceRecordValidator validator = new EvidenceRecordValidator(archiveTimestampChainValidator);
        List<EvidenceRecordValidationResult> resp = new ArrayList<>();
        for (EvidenceRecord er : evidenceRecords) {
            // Uses the current time, not the context's validation date. The token callback ignores
            // this date.
            EvidenceRecordValidationResult res = validator.validate(er, new Date());
            resp.add(res);
        }

        docket.setEvidenceRecordValidationResults(resp);
    }

    /**
     * Validates a time stamp token of an evidence record. The second parameter is the digest of the message, not the
     * message itself.
     *
     * @param timestamp the timestamp to validate for
     * @param messageDigest not the message but the digest of the message to check
     * @param validationDate the validation date (not used)
     * @return the timestamp validation result together with the applied policy
     */
    private ArchiveTimestampTokenValidationResult validateEvidenceRecordTimestampToken(WritableTimestamp<?> timestamp,
            byte[] messageDigest, Date validationDate) {
        // Stores the digest on the timestamp before validation so that the token is checked
        // against this digest. This changes the passed timestamp.
        timestamp.setTimestampedContentHash(messageDigest);

        // to reuse the already existing logic of the timeStampValidator we need to create a docket and call the timestamp validation logic
        ValidationDocket<Timestamp, TimestampValidationResult> docket = new ValidationDocket<>();
        ((ValidationDocket) docket).setSignature(timestamp);
        docket.setSigningCertificate(timestamp.getSigningCertificate());
        // The result is read back from the temporary docket after the call.
        timeStampValidator.processSignatureTimestamps(Collections.singletonList(docket));
        TimestampValidationResult signatureValidationResult = docket.getSignatureValidationResult();

        // The policy is looked up by the reference the timestamp validation stored. If it is not
        // found, the result carries a null policy.
        Optional<EvaluatedPolicyEntry> policy =
            prefetchingContext.getPolicyManager().getPolicyById(signatureValidationResult.getPolicyReference());

        return new ArchiveTimestampTokenValidationResult(signatureValidationResult, policy.map(
            EvaluatedPolicyEntry::getPolicy).map(EvaluatedValidationPolicyType::getPolicy).orElse(null));
    }
}
