/*
 * Attachment of a validation value of any type used in CAdES signatures.
 */
package de.drariren.csl.cades;

import de.drariren.csl.core.impl.SignatureValidationDataAttachmentImpl;

public class CAdESValidationData<T> extends SignatureValidationDataAttachmentImpl<T>
{

	public CAdESValidationData(T value)
	{
		super(value);
	}

}
