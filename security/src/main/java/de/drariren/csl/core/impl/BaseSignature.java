/*
 * Mutable signature record whose fields are filled by setters or copied in bulk from another
 * WritableSignature through copyValues. Getters return the stored references without copying. The
 * only derived value is the signature class, which getSignatureClass works out on each call from
 * the timestamps and revocation data currently held. Any value passed to setSignatureClass is
 * dropped.
 */
package de.drariren.csl.core.impl;

import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.commons.SignatureClass;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.uom.validate.commons.SignedContentPart;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.uom.validate.commons.ValidationResult;
import de.drariren.csl.uom.validate.commons.WritableSignature;
import de.drariren.csl.validate.svp.TypedDate;

import java.security.cert.CRL;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.bouncycastle.asn1.x509.AttributeCertificate;
import org.bouncycastle.cert.ocsp.OCSPResp;

public class BaseSignature implements WritableSignature {
	protected TypedDate signingDate;
	protected X509CertificateImpl signingCertificate;
	/**
	 * Starts false, and copyValues leaves it unchanged.
	 */
	protected boolean isSigningCertificateTrustedAnchor = false;
	/**
	 * Shared by reference with the caller, like all collection fields here.
	 */
	protected Set<AttributeCertificate> attributeCertificates;
	protected SignatureAlgorithm signatureAlgorithm;
	protected byte[] signatureValue;
	protected Document signedContent;

	protected List<? extends SignedContentPart> signedContentParts;
	private List<? extends Timestamp> signatureTimestamps;
	private List<? extends Timestamp> signedDataTimestamps;
	private String ID;
	private Set<SignatureValidationDataAttachment<X509Certificate>> attachedCertificates;
	private List<SignatureValidationDataAttachment<OCSPResp>> attachedOCSPValues;
	private List<SignatureValidationDataAttachment<CRL>> attachedCRLs;

	/**
	 * Defaults to DATA until setType or copyValues replaces it.
	 */
	private SignedObjectType type = SignedObjectType.DATA;

	/**
	 * Stays null unless parsing recorded a problem.
	 */
	private ValidationResult parseError;

	@Override
	public TypedDate getSigningTime() {
		return signingDate;
	}

	@Override
	public X509CertificateImpl getSigningCertificate() {
		return signingCertificate;
	}

	@Override
	public boolean isSigningCertificateTrustedAnchor() {
		return isSigningCertificateTrustedAnchor;
	}

	@Override
	public SignatureAlgorithm getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	@Override
	public byte[] getSignatureValue() {
		return signatureValue;
	}

	@Override
	public Document getSignedContent() {
		return signedContent;
	}

	@Override
	public List<? extends SignedContentPart> getSignedContentParts() {
		return signedContentParts;
	}

	@Override
	public void setSigningTime(TypedDate signingDate) {
		this.signingDate = signingDate;
	}

	@Override
	public void setSigningCertificate(X509CertificateImpl signingCertificate) {
		this.signingCertificate = signingCertificate;
	}

	@Override
	public void setSigningCertificateTrustedAnchor(boolean isTrustedAnchor) {
		this.isSigningCertificateTrustedAnchor = isTrustedAnchor;
	}

	@Override
	public void setSignatureAlgorithm(SignatureAlgorithm signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}

	@Override
	public void setSignatureValue(byte[] signatureValue) {
		this.signatureValue = signatureValue;
	}

	@Override
	public void setSignedContent(Document signedContent) {
		this.signedContent = signedContent;
	}

	@Override
	public void setSignedContentParts(List<? extends SignedContentPart> signedContentParts) {
		this.signedContentParts = signedContentParts;
	}

	/**
	 * Worked out each time rather than stored, so changing the timestamps or revocation lists
	 * changes the answer; signedDataTimestamps is not considered.
	 */
	@Override
	public SignatureClass getSignatureClass() {

		// Without signature timestamps the class is SIG_B, even when OCSP responses or CRLs are
		// attached.
		if (isCollectionNotEmpty(signatureTimestamps)) {

			// Example: one timestamp, an empty OCSP list and one CRL gives SIG_LT; the same
			// timestamp with both lists null or empty gives SIG_T.
			if (isCollectionNotEmpty(attachedOCSPValues) || isCollectionNotEmpty(attachedCRLs)) {
				return SignatureClass.SIG_LT;
			}

			return SignatureClass.SIG_T;
		}
		return SignatureClass.SIG_B;
	}

	/**
	 * Treats null and empty the same, so unset fields count as absent.
	 */
	protected boolean isCollectionNotEmpty(Collection<?> collections) {
		return collections != null && !collections.isEmpty();
	}

	@Override
	public void setSignatureTimestamps(List<? extends Timestamp> timestamps) {
		this.signatureTimestamps = timestamps;
	}

	@Override
	public List<? extends Timestamp> getSignatureTimestamps() {
		return signatureTimestamps;
	}

	@Override
	public List<? extends Timestamp> getSignedDataTimestamps() {
		return signedDataTimestamps;
	}
	
	

	@Override
	public void setSignedDataTimestamps(List<? extends Timestamp> signedDataTimestamps) {
		this.signedDataTimestamps = signedDataTimestamps;
	}

	@Override
	public String getID() {
		return ID;
	}

	@Override
	public void setID(String iD) {
		this.ID = iD;
	}

	@Override
	public void setSignatureClass(SignatureClass signatureClass) {
		// Do not set manually. Will *always* be calculated with "getSignatureClass()". I will not throw an exception here.
	}

	@Override
	public void setAttachedCertificates(Set<SignatureValidationDataAttachment<X509Certificate>> certs) {
		this.attachedCertificates = certs;
	}

	@Override
	public Set<SignatureValidationDataAttachment<X509Certificate>> getAttachedCertificates() {
		return attachedCertificates;
	}

	@Override
	public void setAttachedOCSPValues(List<SignatureValidationDataAttachment<OCSPResp>> ocspResponses) {
		this.attachedOCSPValues = ocspResponses;
	}

	@Override
	public List<SignatureValidationDataAttachment<OCSPResp>> getAttachedOCSPValues() {
		return attachedOCSPValues;
	}

	@Override
	public List<SignatureValidationDataAttachment<CRL>> getAttachedCRLs() {
		return attachedCRLs;
	}

	@Override
	public void setAttachedCRLs(List<SignatureValidationDataAttachment<CRL>> attachedCRLs) {
		this.attachedCRLs = attachedCRLs;
	}

	@Override
	public void setAttributeCertificates(Set<AttributeCertificate> attributeCertificates) {
		this.attributeCertificates = attributeCertificates;
	}

	@Override
	public Set<AttributeCertificate> getAttributeCertificates() {
		return attributeCertificates;
	}

	@Override
	public SignedObjectType getType() {
		return type;
	}

	@Override
	public void setType(SignedObjectType type) {
		this.type = type;
	}


	/**
	 * Shallow copy: every list, set and array is shared with the source, so changing it in one
	 * signature changes it in both. The trusted-anchor flag is not copied.
	 */
	public void copyValues(WritableSignature sig) {
		this.ID = sig.getID();
		this.signatureAlgorithm = sig.getSignatureAlgorithm();
		this.signatureTimestamps = sig.getSignatureTimestamps();
		this.signatureValue = sig.getSignatureValue();
		this.signedContent = sig.getSignedContent();
		this.signedContentParts = sig.getSignedContentParts();
		this.signedDataTimestamps = sig.getSignedDataTimestamps();
		this.signingCertificate = sig.getSigningCertificate();
		this.attributeCertificates = sig.getAttributeCertificates();
		this.signingDate = sig.getSigningTime();
		this.attachedCertificates = sig.getAttachedCertificates();
		this.attachedOCSPValues = sig.getAttachedOCSPValues();
		this.attachedCRLs = sig.getAttachedCRLs();
		this.type = sig.getType();
		// Carries over the parse error too, so a copy of a broken signature stays marked as
		// broken.
		this.parseError = sig.getParseError();
	}

	@Override
	public ValidationResult getParseError() {
		return parseError;
	}

	@Override
	public void setParseError(ValidationResult parseErrors) {
		this.parseError = parseErrors;
	}
}
