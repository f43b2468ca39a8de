package de.drariren.csl.validation.quality;

import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.commons.EUQualifiedCertificateType;

import java.util.Date;

/**
 * Encapsulates internal variables of the quality validation process that must be common to all
 * subprocesses and methods.
 *
 *
 */
public class InternalVariableSet
{

	/**
	 * The signer certificate
	 */
	X509CertificateBaseFacade<?> sigCert;

	/**
	 * Encoded type of the signer certificate
	 */
	QCTypeSigCert qcTypeSigCert;

	/**
	 * The timestamp of the signing certificate
	 */
	Date tSig;

	/**
	 * The reference timestamp (only equals t_sig)
	 */
	Date tRef;

	/**
	 * Whether the qscd policy is given
	 */
	boolean QSCD;

	/**
	 * t_ref is before 1 July 2016
	 */
	boolean tRefBeforeEIDAS;

	/**
	 * Cert type
	 */
	EUQualifiedCertificateType certificateType;
}
