/*
 * Exception for failures while preparing a PDF signature, always tagged with
 * Failure.SIGNING_PREPARE and carrying a non-null PDFSignMessageCode.
 */
package de.drariren.csl.pdf.sign;

import de.drariren.csl.sign.CSLSignatureException;

public class PDFSigningPrepareException extends CSLSignatureException
{
	private static final long serialVersionUID = 6120956185119011279L;
	private final PDFSignMessageCode messageCode;

	public PDFSigningPrepareException(PDFSignMessageCode messageCode) throws CSLSignatureException
	{
		// The static check runs inside the this(...) argument, before toString is called, so a
		// null code throws CSLSignatureException instead of a NullPointerException.
		this(checkMessageCode(messageCode).toString(), messageCode);
	}

	private static PDFSignMessageCode checkMessageCode(PDFSignMessageCode messageCode) throws CSLSignatureException
	{
		if (messageCode == null)
		{
			throw new CSLSignatureException(Failure.SIGNING_PREPARE, "message code is required, null not permitted");
		}
		return messageCode;
	}

	public PDFSigningPrepareException(String message, PDFSignMessageCode messageCode) throws CSLSignatureException
	{
		super(Failure.SIGNING_PREPARE, message);
		// Checked again because this constructor can also be called directly with a null code.
		this.messageCode = checkMessageCode(messageCode);
	}

	public PDFSigningPrepareException(String message, Throwable cause,
			PDFSignMessageCode messageCode) throws CSLSignatureException
	{
		super(Failure.SIGNING_PREPARE, message, cause);
		this.messageCode = checkMessageCode(messageCode);
	}

	public PDFSignMessageCode getMessageCode()
	{
		return this.messageCode;
	}

}
