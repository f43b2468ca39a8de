/*
 * Validates every archive timestamp chain of an evidence record and hands each one to the injected
 * chain validator. For each chain it computes the hashes the chain's trees should contain and the
 * date at which to check it. Chains are processed in sequence order and their results are appended
 * in that same order. Each chain is judged at the time the next chain's first timestamp was
 * created, and the last chain at the caller's date.
 */
package de.drariren.csl.validation.er;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.uom.StreamProvider;
import de.drariren.csl.utils.DigestUtil;
import de.drariren.csl.validate.svp.ERArchiveTimestampChainValidationResult;
import de.drariren.csl.validate.svp.EvidenceRecordValidationResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DERSequence;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EvidenceRecordValidator {

    private static final Logger LOGGER = LoggerFactory.getLogger(EvidenceRecordValidator.class);

    private ArchiveTimestampChainValidator chainValidator;

    public EvidenceRecordValidator(ArchiveTimestampChainValidator chainValidator) {
	this.chainValidator = chainValidator;
    }

    /**
     * Takes the expected secured data and the chain sequence from the record itself.
     */
    public EvidenceRecordValidationResult validate(EvidenceRecord evidenceRecord, Date validAt) {
	List<? extends StreamProvider> contentData = evidenceRecord.getExpectedSecuredData();
	return validate(evidenceRecord.getArchiveTimeStampSequence(), validAt, contentData);
    }

    public EvidenceRecordValidationResult validate(List<ArchiveTimestampChain> archiveTimestampSequence, Date validAt,
	    List<? extends StreamProvider> data) {
	int numChains = archiveTimestampSequence.size();

	EvidenceRecordValidationResult res = new EvidenceRecordValidationResult();
	List<ERArchiveTimestampChainValidationResult> chainResults = res.getTimestampChainResponses();

	ArchiveTimestampChain lastChain = null;
	for (int i = 0; i < numChains; i++) {
	    // Example with three chains: chain 0 is checked at chain 1's first generation time, chain
	    // 1 at chain 2's, and chain 2 at validAt; an empty sequence gives an empty result.
	    Date validationDate = validAt;
	    if (i < numChains - 1) {
		validationDate = archiveTimestampSequence.get(i + 1).getTimestamps().get(0).getTimestamp()
			.getGenerationTime();
	    }

	    ArchiveTimestampChain archiveTimestampChain = archiveTimestampSequence.get(i);
	    DigestAlgorithm digestAlgorithm = getDigestAlgorithm(archiveTimestampChain);

	    byte[][] hashesToValidate = null;
	    // For the first chain each expected hash is the plain digest of one data object, made with
	    // that chain's algorithm.
	    if (lastChain == null) {
		hashesToValidate = new byte[data.size()][];
		for (int j = 0; j < data.size(); j++) {
		    hashesToValidate[j] = DigestUtil.createHashQuietly(data.get(j), digestAlgorithm);
		}
	    } else {
		// Later chains get one combined hash per data object from hash(), which also takes in all
		// chains before index i.
		hashesToValidate = new byte[data.size()][];
		for (int j = 0; j < data.size(); j++) {
		    hashesToValidate[j] = hash(data.get(j), archiveTimestampSequence, i, digestAlgorithm);
		}
	    }

	    ERArchiveTimestampChainValidationResult chanValidationResult = chainValidator.validate(
		    archiveTimestampChain, validationDate, hashesToValidate);
	    chainResults.add(chanValidationResult);

	    lastChain = archiveTimestampChain;
	}

	return res;
    }

    /**
     * Every chain must hold at least one timestamp, since get(0) is read. That timestamp's own
     * digest algorithm is used, else the hash algorithm of its token's message imprint.
     */
    private DigestAlgorithm getDigestAlgorithm(ArchiveTimestampChain archiveTimestampChain) {
	ArchiveTimestamp archiveTimestamp = archiveTimestampChain.getTimestamps().get(0);
	DigestAlgorithm digestAlgorithm = archiveTimestamp.getDigestAlgorithm();
	if (digestAlgorithm != null) {
	    return digestAlgorithm;
	} else {
	    return archiveTimestamp.getTimestamp().getMessageImprintHashAlgorithm();
	}
    }

    /**
     * Hashes a list holding the object's digest followed by the digest of a DER SEQUENCE of the
     * raw encodings of chains 0 to until-1. A chain whose raw data cannot be read is logged and
     * left out of the sequence. An encoding failure yields an empty array.
     */
    private byte[] hash(StreamProvider dataObject, List<ArchiveTimestampChain> archiveTimestampSequence, int until,
	    DigestAlgorithm digestAlgorithm) {
	List<byte[]> data = new ArrayList<>();

	data.add(DigestUtil.createHashQuietly(dataObject, digestAlgorithm));

	ASN1EncodableVector atss = new ASN1EncodableVector();
	for (int i = 0; i < until; i++) {
	    ArchiveTimestampChain chain = archiveTimestampSequence.get(i);
	    try (ASN1InputStream stream = new ASN1InputStream(chain.getRawData())) {
		atss.add(stream.readObject());
	    } catch (IOException e) {
		LOGGER.info("Can't create ASN1 stream", e);
	    }
	}
	try {
	    data.add(DigestUtil.createHash(new DERSequence(atss).getEncoded(), digestAlgorithm));
	    return DigestUtil.createHash(data, digestAlgorithm);
	} catch (IOException e) {
	    LOGGER.info("Can't create ASN1 sequence for archive timestamp validation", e);
	    return new byte[0];
	}

    }

}
