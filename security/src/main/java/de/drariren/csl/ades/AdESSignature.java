/*
 * Holds the data parsed from an AdES signature on top of the base signature: signing and complete
 * certificate references, counter-signatures, signature attributes and the archive data, which is
 * evidence records and archive timestamps. Fields are set and read through plain setters and
 * getters. Within this class the archive data is read only by getSignatureClass, which ranks
 * evidence records above archive timestamps and otherwise falls back to the inherited class.
 */
package de.drariren.csl.ades;

import de.drariren.csl.core.impl.BaseSignature;
import de.drariren.csl.uom.validate.commons.CertificateReference;
import de.drariren.csl.uom.validate.commons.SignatureClass;
import de.drariren.csl.uom.validate.commons.SignatureWithCertReferences;
import de.drariren.csl.validate.svp.SignatureAttributesType;
import de.drariren.csl.validation.er.EvidenceRecord;
import de.drariren.csl.validation.tsp.ArchiveTimestamp;

import java.util.List;

/**
 * Signature representing an AdES signature.
 *
 */
public class AdESSignature extends BaseSignature implements SignatureWithCertReferences {

	private List<CertificateReference> signingCertificateReferences;

	private List<CertificateReference> completeCertificateReferences;

	/**
	 * Counter-signatures are held as AdESSignature objects, so each can carry its own references,
	 * attributes and counter-signatures.
	 */
	private List<AdESSignature> counterSignatures;

	private SignatureAttributesType signatureAttributes;

	//ArchiveSignature Attributes
	private List<EvidenceRecord> evidenceRecords;

	/**
	 * With the wildcard, a list of any ArchiveTimestamp subtype can be stored, and its elements
	 * read as ArchiveTimestamp, but nothing can be added through this reference.
	 */
	private List<? extends ArchiveTimestamp> archiveTimestamps;

	@Override
	public List<CertificateReference> getSigningCertificateReferences() {
		return signingCertificateReferences;
	}

	public void setSigningCertificateReferences(List<CertificateReference> references) {
		this.signingCertificateReferences = references;
	}

	public List<CertificateReference> getCompleteCertificateReferences() {
		return completeCertificateReferences;
	}

	public void setCompleteCertificateReferences(List<CertificateReference> references) {
		this.completeCertificateReferences = references;
	}

	/**
	 * Copies <code>BaseSignature</code>'s fields, the lists of certificate references
	 * and the signature attributes ({@link SignatureAttributesType}).
	 *
	 * @param so the signature to copy from
	 */
	public void copyValues(AdESSignature so) {
		super.copyValues(so);
		// Only the references are assigned, so this object and the source share the same lists and
		// attributes object. Counter-signatures, evidence records and archive timestamps are not
		// carried over.
		this.signingCertificateReferences = so.getSigningCertificateReferences();
		this.completeCertificateReferences = so.getCompleteCertificateReferences();
		this.signatureAttributes = so.getSignatureAttributes();
	}

	public List<AdESSignature> getCounterSignatures() {
		return counterSignatures;
	}

	public void setCounterSignatures(List<AdESSignature> counterSignatures) {
		this.counterSignatures = counterSignatures;
	}

	public SignatureAttributesType getSignatureAttributes() {
		return signatureAttributes;
	}

	/**
	 * @param signatureAttributes the signatureAttributes to set
	 */
	public void setSignatureAttributes(SignatureAttributesType signatureAttributes) {
		this.signatureAttributes = signatureAttributes;
	}

	public List<EvidenceRecord> getEvidenceRecords() {
		return evidenceRecords;
	}

	public void setEvidenceRecords(List<EvidenceRecord> evidenceRecords) {
		this.evidenceRecords = evidenceRecords;
	}

	public List<? extends ArchiveTimestamp> getArchiveTimestamps() {
		return archiveTimestamps;
	}

	public void setArchiveTimestamps(List<? extends ArchiveTimestamp> archiveTimestamps) {
		this.archiveTimestamps = archiveTimestamps;
	}

	/**
	 * Determines the SignatureClass based on the Signature.
	 *
	 * @return Signatureclass of the Signature
	 */
	@Override
	public SignatureClass getSignatureClass() {
		// Example: one evidence record and two archive timestamps yield SIG_ERS; the two
		// timestamps alone yield SIG_A; when neither list counts as non-empty, the base class
		// decides.
		if(isCollectionNotEmpty(evidenceRecords)) {
			return SignatureClass.SIG_ERS;
		}
		else if(isCollectionNotEmpty(archiveTimestamps)) {
			return SignatureClass.SIG_A;
		}
		return super.getSignatureClass();
	}
}
