package de.drariren.csl.validation.quality;

import de.drariren.csl.uom.validate.CertificateLevel;
import de.drariren.csl.uom.validate.CertificateQualification;
import de.drariren.csl.validate.svp.ValidationMessageCode;

/**
 * This is the whole result of the quality validation process. It contains all authoritative information about the
 * quality of the signer certificate.
 *
 * 
 *
 */
public class QualityResult
{

	/**
	 * This is a plain holder with no validation. Keeping level, qualification and message code
	 * consistent is up to the caller.
	 */
	private CertificateLevel certificateLevel;

	private CertificateQualification certificateQualification;

	private ValidationMessageCode messageCode;

	/**
	 * Constructor
	 */
	public QualityResult()
	{

	}

	/**
	 * Constructor
	 * 
	 * @param certificateLevel
	 * @param certificateQualification
	 * @param messageCode
	 */
	public QualityResult(CertificateLevel certificateLevel, CertificateQualification certificateQualification,
			ValidationMessageCode messageCode)
	{
		// Values are stored as given, and null is accepted for each one. The no-argument
		// constructor leaves all three null until the setters are called.
		this.certificateLevel = certificateLevel;
		this.certificateQualification = certificateQualification;
		this.messageCode = messageCode;
	}

	/**
	 * @return the certificateLevel
	 */
	public CertificateLevel getCertificateLevel()
	{
		return certificateLevel;
	}

	/**
	 * @param certificateLevel the certificateLevel to set
	 */
	public void setCertificateLevel(CertificateLevel certificateLevel)
	{
		this.certificateLevel = certificateLevel;
	}

	/**
	 * @return the certificateQualification
	 */
	public CertificateQualification getCertificateQualification()
	{
		return certificateQualification;
	}

	/**
	 * @param certificateQualification the certificateQualification to set
	 */
	public void setCertificateQualification(CertificateQualification certificateQualification)
	{
		this.certificateQualification = certificateQualification;
	}

	/**
	 * @return the messageCode
	 */
	public ValidationMessageCode getMessageCode()
	{
		return messageCode;
	}

	/**
	 * @param messageCode the messageCode to set
	 */
	public void setMessageCode(ValidationMessageCode messageCode)
	{
		this.messageCode = messageCode;
	}
}
