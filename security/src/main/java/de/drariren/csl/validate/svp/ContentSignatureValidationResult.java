/*
 * Holds a JAXB-bound signature validation result that adds the raw signature bytes, marshalled as
 * a required signatureValue element, to the fields inherited from SignatureValidationResult.
 * XmlSeeAlso lists four subclasses so that binding this type also makes them known to the JAXB
 * context. cloneInstance and clone return a copy typed as this class. equals compares the
 * signature bytes and the inherited fields, while hashCode uses only the bytes.
 */
package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.SignatureValidationResultExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * ContentSignatureValidationResult
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="ContentSignatureValidationResult", propOrder={"signatureValue"})
@XmlSeeAlso({TimestampValidationResult.class, DeMailMimeMessageVerificationResult.class, OSCISignatureValidationResult.class, AdESSignatureValidationResult.class})
public class ContentSignatureValidationResult extends SignatureValidationResult implements Serializable, Cloneable, SignatureValidationResultExt {

	// Changing this value stops instances serialized with the old value from being deserialized.
	private static final long serialVersionUID = 9217652616273302757L;

	// With FIELD access JAXB binds this field directly, and a byte array is written as
	// base64Binary by default.
	@XmlElement(required=true)
	protected byte[] signatureValue;
	
	/**
	 * Gets the VALUE of the signatureValue property.
	 * 
	 * @return possible object is
	 *         byte[]
	 */
	@Override
	public byte[] getSignatureValue() {
		// Returns the stored array itself, so changes made by a caller alter this object's state
		// and its hashCode.
		return signatureValue;
	}
	
	/**
	 * Sets the VALUE of the signatureValue property.
	 * 
	 * @param value allowed object is
	 *            byte[]
	 */
	public void setSignatureValue(byte[] value) {
		// Keeps the given reference as is; null is accepted and counts as equal to another null in
		// equals.
		this.signatureValue = value;
	}
	

	@Override
	public ContentSignatureValidationResult cloneInstance() {
		// Any exception from super.clone, including the checked CloneNotSupportedException, is
		// wrapped in a RuntimeException, so callers need no checked handling.
		try {
			return (ContentSignatureValidationResult) super.clone();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	// Delegates so that both copy entry points give the same result, and a subclass that overrides
	// cloneInstance also changes what clone returns.
	@Override
	public Object clone() {
		return cloneInstance();
	}
	
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Uses an exact class match instead of instanceof, so an instance of a subclass such as
		// TimestampValidationResult never equals a plain instance, and equals stays symmetric.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final ContentSignatureValidationResult other = (ContentSignatureValidationResult) obj;
		// Compares the arrays by content, so two distinct arrays holding the same bytes are equal.
		if (!Arrays.equals(this.signatureValue, other.signatureValue)) {
			return false;
		}
		if (!Objects.equals(this.signatureMathCheck, other.signatureMathCheck)) {
			return false;
		}
		if (!Objects.equals(this.signatureAlgorithmValidityAtBestPOE, other.signatureAlgorithmValidityAtBestPOE)) {
			return false;
		}
		if (!Objects.equals(this.signatureAlgorithmValidityAtClaimedSigningTime, other.signatureAlgorithmValidityAtClaimedSigningTime)) {
			return false;
		}
		if (!Objects.equals(this.signatureAlgorithmValidityAtValidationDate, other.signatureAlgorithmValidityAtValidationDate)) {
			return false;
		}
		if (!Objects.equals(this.bestSignatureTime, other.bestSignatureTime)) {
			return false;
		}
		if (!Objects.equals(this.bestSignatureTimeType, other.bestSignatureTimeType)) {
			return false;
		}
		if (!Objects.equals(this.signatureAlgorithmExpirationDateSign, other.signatureAlgorithmExpirationDateSign)) {
			return false;
		}
		if (!Objects.equals(this.signatureAlgorithmExpirationDateVal, other.signatureAlgorithmExpirationDateVal)) {
			return false;
		}
		if (!Objects.equals(this.claimedSigningTime, other.claimedSigningTime)) {
			return false;
		}
		if (!Objects.equals(this.timestampDelayCheck, other.timestampDelayCheck)) {
			return false;
		}
		if (!Objects.equals(this.timestampOrderingCheck, other.timestampOrderingCheck)) {
			return false;
		}
		if (this.policyReference != other.policyReference) {
			return false;
		}
		if (!Objects.equals(this.parseError, other.parseError)) {
			return false;
		}
		if (!Objects.equals(this.algorithmCatalogInformation, other.algorithmCatalogInformation)) {
			return false;
		}
		if (!Objects.equals(this.claimedSigningTimeCheck, other.claimedSigningTimeCheck)) {
			return false;
		}
		if (!Objects.equals(this.signatureClass, other.signatureClass)) {
			return false;
		}
		if (!Objects.equals(this.signingCertificateUsageCheck, other.signingCertificateUsageCheck)) {
			return false;
		}
		if (!Objects.equals(this.signingCertificateValidationResult, other.signingCertificateValidationResult)) {
			return false;
		}
		if (!Objects.equals(this.signatureTimestampResults, other.signatureTimestampResults)) {
			return false;
		}
		if (!Objects.equals(this.signedDataTimestampResults, other.signedDataTimestampResults)) {
			return false;
		}
		if (!Objects.equals(this.attributeCertificateValidationResults, other.attributeCertificateValidationResults)) {
			return false;
		}
		if (!Objects.equals(this.signatureAlgorithm, other.signatureAlgorithm)) {
			return false;
		}
		if (!Objects.equals(this.signatureAlgorithmParameters, other.signatureAlgorithmParameters)) {
			return false;
		}
		if (!Objects.equals(this.contentNames, other.contentNames)) {
			return false;
		}
		if (!Objects.equals(this.validationStartTime, other.validationStartTime)) {
			return false;
		}
		return true;
	}
	
	
	@Override
	public int hashCode() {
		// Hashes the signature bytes only, which stays consistent with equals because equal
		// objects have equal arrays. A null array hashes to 0, and objects that differ only in
		// other fields share a hash.
		return Arrays.hashCode(signatureValue);
	}
	
}
