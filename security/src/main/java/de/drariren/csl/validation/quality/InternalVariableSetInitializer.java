/*
 * Builds the shared InternalVariableSet for one signer certificate and reference date. It sets the
 * certificate type, the QC classification, both timestamps, the QSCD flag and whether the
 * reference time precedes EIDAS_START. Its pre-eIDAS rules all compare against the EIDAS_START
 * boundary built once in the static block.
 */
package de.drariren.csl.validation.quality;

import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.commons.EUQualifiedCertificateType;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Initializes the result set within the qualification processor.
 *
 *
 */
public class InternalVariableSetInitializer
{

	private static final Date EIDAS_START;

	static
	{
		// GregorianCalendar months are zero-based, so 6 selects the seventh month; the time is
		// midnight in the JVM default time zone.
		GregorianCalendar gregorianCalendar = new GregorianCalendar(2016, 6, 1);
		EIDAS_START = gregorianCalendar.getTime();
	}

	/**
	 * Initialize the internal variables set from the given data.
	 */
	public InternalVariableSet initializeInternalVariables(X509CertificateBaseFacade<?> cert,
			Date referenceDate)
	{
		InternalVariableSet result = new InternalVariableSet();

		// get cert type
		result.certificateType = cert.getEUQualifiedCertificateType();
		// A certificate with no declared type is treated as one for electronic signatures, so
		// later type switches never see null.
		if (result.certificateType == null)
		{
			result.certificateType = EUQualifiedCertificateType.CERTIFICATE_FOR_ELECTRONIC_SIGNATURES;
		}

		result.sigCert = cert;

		// Initialize qcTypeSigCert from certificate data.
		result.qcTypeSigCert = initializeQCTypeSigCert(cert);

		// Initialize time stamp from argument
		result.tSig = referenceDate;

		result.tRef = result.tSig; // t_ref = t_sig

		// Initialize QCSSCD status.
		result.QSCD = cert.hasQCSSCDStatement();
		// Certificates issued before EIDAS_START that carry the QCP SSCD policy count as QSCD even
		// without the QSCD statement.
		if (cert.getNotBefore().before(EIDAS_START) && cert.hasQCPSSCDPolicy())
		{
			result.QSCD = true;
		}

		// Compare t_ref to the eIDAS startup date.
		result.tRefBeforeEIDAS = result.tRef.compareTo(EIDAS_START) < 0;

		return result;
	}

	/**
	 * Initialize the type into which the certificate falls.
	 *
	 * @param cert The certificate to classify.
	 * @return A certificate classification.
	 */
	private QCTypeSigCert initializeQCTypeSigCert(X509CertificateBaseFacade<?> cert)
	{
		// Void stays when no branch matches, for example with no compliance statement, no listed
		// type and no pre-eIDAS policy.
		QCTypeSigCert result = QCTypeSigCert.Void;

		final boolean qcComplianceStatement = cert.hasQCComplianceStatement();
		EUQualifiedCertificateType euQualifiedCertificateType = null;
		final List<EUQualifiedCertificateType> euQualifiedCertificateTypes = cert.getEUQualifiedCertificateTypes();
		if (!euQualifiedCertificateTypes.isEmpty())
		{
			euQualifiedCertificateType = euQualifiedCertificateTypes.get(0);
		}

		if (qcComplianceStatement)
		{
			// Several listed types are inconsistent and take precedence over the first entry, so
			// [eSig, eSeal] gives INC.
			if (euQualifiedCertificateTypes.size() > 1)
			{
				result = QCTypeSigCert.INC;
			}
			else if (euQualifiedCertificateType == null
					|| euQualifiedCertificateType == EUQualifiedCertificateType.CERTIFICATE_FOR_ELECTRONIC_SIGNATURES)
			{
				// With a compliance statement but no type listed, the certificate defaults to
				// QCeSig.
				result = QCTypeSigCert.QCeSig;
			}
			else if (euQualifiedCertificateType != null
					&& euQualifiedCertificateType == EUQualifiedCertificateType.CERTIFICATE_FOR_ELECTRONIC_SEALS)
			{
				result = QCTypeSigCert.QCeSeal;
			}
			else if (euQualifiedCertificateType != null
					&& euQualifiedCertificateType == EUQualifiedCertificateType.CERTIFICATE_FOR_WEBSITE_AUTHENTICATION)
			{
				result = QCTypeSigCert.QWAC;
			}
		}
		else
		{
			// Skip step 2 if certificate has been issued before July 1, 2016
			if (cert.getNotBefore().before(EIDAS_START) && (cert.hasQCPPolicy() || cert.hasQCPSSCDPolicy()))
			{
				result = QCTypeSigCert.QCeSig;
			}
			else
			{
				// Only the first listed type is used here, so [eSeal, WSA] gives Type2.
				if (euQualifiedCertificateType != null
						&& euQualifiedCertificateType == EUQualifiedCertificateType.CERTIFICATE_FOR_ELECTRONIC_SIGNATURES)
				{
					result = QCTypeSigCert.Type1;
				}
				else if (euQualifiedCertificateType != null
						&& euQualifiedCertificateType == EUQualifiedCertificateType.CERTIFICATE_FOR_ELECTRONIC_SEALS)
				{
					result = QCTypeSigCert.Type2;
				}
				else if (euQualifiedCertificateType != null
						&& euQualifiedCertificateType == EUQualifiedCertificateType.CERTIFICATE_FOR_WEBSITE_AUTHENTICATION)
				{
					result = QCTypeSigCert.Type3;
				}
			}
		}

		return result;
	}

}
