package de.drariren.csl.demail;

import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.validate.svp.ValidationResult;

/**
 * Extend the document result with additional methods needed for handling
 * headers and bodies
 */
public interface DeMailDocumentValidationResult extends ObjectValidationResult
{
	/**
	 * Set the header digest check result
	 * 
	 * @param validationResult
	 *            The header digest check result
	 */
	public void setMessageHeaderDigestCheck(ValidationResult validationResult)
		;
	/**
	 * Set the body digest check result
	 * 
	 * @param validationResult
	 *            The body digest check result
	 */
	public void setMessageBodyDigestCheck(ValidationResult validationResult)
		;
}
