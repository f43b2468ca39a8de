package de.drariren.csl.validate.svp;

import de.drariren.csl.demail.DeMailDocumentValidationResult;
import de.drariren.csl.svp.demail.DeMailConfirmationValidationResultExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.Objects;

/**
 * DeMailConfirmationValidationResult
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="DeMailConfirmationValidationResult", propOrder={"messageBodyDigestCheck", "messageHeaderDigestCheck", "deMailMessageHeaderData"})
public class DeMailConfirmationValidationResult extends ContainerObjectValidationResult implements Serializable, Cloneable, DeMailDocumentValidationResult, DeMailConfirmationValidationResultExt {

	// Kept fixed so instances serialized earlier still deserialize.
	private static final long serialVersionUID = 4233143412123438866L;

	// The accessors of both digest checks implement the Ext interface, so renaming them or
	// changing their types breaks that contract.
	protected ValidationResult messageBodyDigestCheck;
	protected ValidationResult messageHeaderDigestCheck;
	// The XML element name starts with a capital letter, while propOrder refers to the Java field
	// name; a rename has to keep both in step.
	@XmlElement(name="DeMailMessageHeaderData")
	protected DeMailMessageHeaderData deMailMessageHeaderData;
	
	/**
	 * Gets the VALUE of the messageBodyDigestCheck property.
	 * 
	 * @return acceptable object is
	 *         {@link ValidationResult }
	 */
	@Override
	public ValidationResult getMessageBodyDigestCheck() {
		return messageBodyDigestCheck;
	}
	
	/**
	 * Sets the VALUE of the messageBodyDigestCheck property.
	 * 
	 * @param value allowed object is
	 *            {@link ValidationResult }
	 */
	@Override
	public void setMessageBodyDigestCheck(ValidationResult value) {
		this.messageBodyDigestCheck = value;
	}
	
	/**
	 * Gets the VALUE of the messageHeaderDigestCheck property.
	 * 
	 * @return acceptable object is
	 *         {@link ValidationResult }
	 */
	@Override
	public ValidationResult getMessageHeaderDigestCheck() {
		return messageHeaderDigestCheck;
	}
	
	/**
	 * Sets the VALUE of the messageHeaderDigestCheck property.
	 * 
	 * @param value allowed object is
	 *            {@link ValidationResult }
	 */
	@Override
	public void setMessageHeaderDigestCheck(ValidationResult value) {
		this.messageHeaderDigestCheck = value;
	}
	
	/**
	 * Gets the VALUE of the deMailMessageHeaderData property.
	 * 
	 * @return possible object is
	 *         {@link DeMailMessageHeaderData }
	 */
	public DeMailMessageHeaderData getDeMailMessageHeaderData() {
		return deMailMessageHeaderData;
	}
	
	/**
	 * Sets the VALUE of the deMailMessageHeaderData property.
	 * 
	 * @param value allowed object is
	 *            {@link DeMailMessageHeaderData }
	 */
	public void setDeMailMessageHeaderData(DeMailMessageHeaderData value) {
		this.deMailMessageHeaderData = value;
	}

	
	// Delegates to the superclass clone; any exception is rethrown unchecked.
	@Override
	public DeMailConfirmationValidationResult cloneInstance() {
		try {
			return (DeMailConfirmationValidationResult) super.clone();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	// Routes through cloneInstance so both copying paths stay the same.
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
		// Requires the exact same class; a subclass instance is never equal.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final DeMailConfirmationValidationResult other = (DeMailConfirmationValidationResult) obj;
		if (!Objects.equals(this.messageBodyDigestCheck, other.messageBodyDigestCheck)) {
			return false;
		}
		if (!Objects.equals(this.messageHeaderDigestCheck, other.messageHeaderDigestCheck)) {
			return false;
		}
		if (!Objects.equals(this.deMailMessageHeaderData, other.deMailMessageHeaderData)) {
			return false;
		}
		// From here on the fields come from the superclass chain; a field added there is not
		// compared unless it is also listed here.
		if (!Objects.equals(this.resultsForContainedObjects, other.resultsForContainedObjects)) {
			return false;
		}
		if (!Objects.equals(this.objectName, other.objectName)) {
			return false;
		}
		if (!Objects.equals(this.objectTypeID, other.objectTypeID)) {
			return false;
		}
		if (!Objects.equals(this.includedFileValidationResults, other.includedFileValidationResults)) {
			return false;
		}
		if (!Objects.equals(this.signatureValidationResults, other.signatureValidationResults)) {
			return false;
		}
		if (!Objects.equals(this.policyEntries, other.policyEntries)) {
			return false;
		}
		if (!Objects.equals(this.validationStartTime, other.validationStartTime)) {
			return false;
		}
		return true;
	}
	
	
	@Override
	public int hashCode() {
		// Only the three fields declared in this class feed the hash; inherited container fields
		// do not.
		return Objects.hash(messageBodyDigestCheck, messageHeaderDigestCheck, deMailMessageHeaderData);
	}
	
}
