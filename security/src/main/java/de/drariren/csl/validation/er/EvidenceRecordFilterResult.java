/*
 * Holds the output of one filtering run: the re-encoded signature bytes plus the DER encodings of
 * removed values, split into internal and external lists, stored as the references passed in.
 */
package de.drariren.csl.validation.er;

import java.util.List;

public class EvidenceRecordFilterResult {

	private byte[] signature;
	private List<byte[]> internalEvidenceRecords;
	private List<byte[]> externalEvidenceRecords;
	
	public EvidenceRecordFilterResult(byte[] signature, List<byte[]> internalEvidenceRecords, List<byte[]> externalEvidenceRecords) {
		this.signature = signature;
		this.internalEvidenceRecords = internalEvidenceRecords;
		this.externalEvidenceRecords = externalEvidenceRecords;
	}
	
	public byte[] getSignature() {
		return signature;
	}

	public List<byte[]> getInternalEvidenceRecords() {
		return internalEvidenceRecords;
	}

	public List<byte[]> getExternalEvidenceRecords() {
		return externalEvidenceRecords;
	}
	
}
