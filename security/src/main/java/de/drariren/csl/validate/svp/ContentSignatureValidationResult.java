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

	// Kept fixed so instances serialized earlier still deserialize; changing it makes those
	// streams unreadable.
	private static final long serialVersionUID = 9217652616273302757L;

	// Marked as a required element in the schema; it is the only element this type adds, and JAXB
	// writes it after the inherited elements.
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
		// The stored array itself is returned, and the setter keeps the caller's array, so later
		// changes to its bytes show up in this object.
		return signatureValue;
	}
	
	/**
	 * Sets the VALUE of the signatureValue property.
	 * 
	 * @param value allowed object is
	 *            byte[]
	 */
	public void setSignatureValue(byte[] value) {
		this.signatureValue = value;
	}
	

	// Delegates to the superclass clone; any exception is rethrown unchecked so callers need no
	// try block.
	@Override
	public ContentSignatureValidationResult cloneInstance() {
		try {
			return (ContentSignatureValidationResult) super.clone();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	// Routes through cloneInstance, so a subclass that overrides cloneInstance changes both ways
	// of copying.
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
		// Requires the exact same class, so a TimestampValidationResult or other subclass never
		// equals a plain instance of this class, even with identical fields.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final ContentSignatureValidationResult other = (ContentSignatureValidationResult) obj;
		if (this.signatureValue != null) {
			if (!Arrays.equals(this.signatureValue, other.signatureValue)) {
				return false;
			}
		}
		// From here on the compared fields are inherited; a field added to the superclass is not
		// compared unless it is also listed here.
		if (this.signatureMathCheck != null) {
			if (!this.signatureMathCheck.equals(other.signatureMathCheck)) {
				return false;
			}
		}
		if (this.signatureAlgorithmValidityAtBestPOE != null) {
			if (!this.signatureAlgorithmValidityAtBestPOE.equals(other.signatureAlgorithmValidityAtBestPOE)) {
				return false;
			}
		}
		if (this.signatureAlgorithmValidityAtClaimedSigningTime != null) {
			if (!this.signatureAlgorithmValidityAtClaimedSigningTime.equals(other.signatureAlgorithmValidityAtClaimedSigningTime)) {
				return false;
			}
		}
		if (this.signatureAlgorithmValidityAtValidationDate != null) {
			if (!this.signatureAlgorithmValidityAtValidationDate.equals(other.signatureAlgorithmValidityAtValidationDate)) {
				return false;
			}
		}
		if (this.bestSignatureTime != null) {
			if (!this.bestSignatureTime.equals(other.bestSignatureTime)) {
				return false;
			}
		}
		if (this.bestSignatureTimeType != null) {
			if (!this.bestSignatureTimeType.equals(other.bestSignatureTimeType)) {
				return false;
			}
		}
		if (this.signatureAlgorithmExpirationDateSign != null) {
			if (!this.signatureAlgorithmExpirationDateSign.equals(other.signatureAlgorithmExpirationDateSign)) {
				return false;
			}
		}
		if (this.signatureAlgorithmExpirationDateVal != null) {
			if (!this.signatureAlgorithmExpirationDateVal.equals(other.signatureAlgorithmExpirationDateVal)) {
				return false;
			}
		}
		if (this.claimedSigningTime != null) {
			if (!this.claimedSigningTime.equals(other.claimedSigningTime)) {
				return false;
			}
		}
		if (this.timestampDelayCheck != null) {
			if (!this.timestampDelayCheck.equals(other.timestampDelayCheck)) {
				return false;
			}
		}
		if (this.timestampOrderingCheck != null) {
			if (!this.timestampOrderingCheck.equals(other.timestampOrderingCheck)) {
				return false;
			}
		}
		if (this.policyReference != other.policyReference) {
			return false;
		}
		if (this.parseError != null) {
			if (!this.parseError.equals(other.parseError)) {
				return false;
			}
		}
		if (this.algorithmCatalogInformation != null) {
			if (!this.algorithmCatalogInformation.equals(other.algorithmCatalogInformation)) {
				return false;
			}
		}
		if (this.claimedSigningTimeCheck != null) {
			if (!this.claimedSigningTimeCheck.equals(other.claimedSigningTimeCheck)) {
				return false;
			}
		}
		if (this.signatureClass != null) {
			if (!this.signatureClass.equals(other.signatureClass)) {
				return false;
			}
		}
		if (this.signingCertificateUsageCheck != null) {
			if (!this.signingCertificateUsageCheck.equals(other.signingCertificateUsageCheck)) {
				return false;
			}
		}
		if (this.signingCertificateValidationResult != null) {
			if (!this.signingCertificateValidationResult.equals(other.signingCertificateValidationResult)) {
				return false;
			}
		}
		if (this.signatureTimestampResults != null) {
			if (!this.signatureTimestampResults.equals(other.signatureTimestampResults)) {
				return false;
			}
		}
		if (this.signedDataTimestampResults != null) {
			if (!this.signedDataTimestampResults.equals(other.signedDataTimestampResults)) {
				return false;
			}
		}
		if (this.attributeCertificateValidationResults != null) {
			if (!this.attributeCertificateValidationResults.equals(other.attributeCertificateValidationResults)) {
				return false;
			}
		}
		if (this.signatureAlgorithm != null) {
			if (!this.signatureAlgorithm.equals(other.signatureAlgorithm)) {
				return false;
			}
		}
		if (this.signatureAlgorithmParameters != null) {
			if (!this.signatureAlgorithmParameters.equals(other.signatureAlgorithmParameters)) {
				return false;
			}
		}
		if (this.contentNames != null) {
			if (!this.contentNames.equals(other.contentNames)) {
				return false;
			}
		}
		if (this.validationStartTime != null) {
			if (!this.validationStartTime.equals(other.validationStartTime)) {
				return false;
			}
		}
		return true;
	}
	
	
	// Only signatureValue feeds the hash, so results that differ only in inherited fields share a
	// hash code.
	@Override
	public int hashCode() {
		return Arrays.hashCode(signatureValue);
	}
	
}
