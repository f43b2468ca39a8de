package de.drariren.csl.validation.quality;

import de.drariren.csl.tsl.uris.ServiceQualifier;
import de.drariren.csl.uom.validate.commons.EUQualifiedCertificateType;

import java.util.List;

/**
 * Collects the relevant information about the qualifiers within the TSL.
 *
 *
 */
public class QualifierCheck
{

	private boolean notQualified;

	private boolean qcStatement;

	private boolean forLegalPerson;

	private boolean forESig;

	private boolean forESeal;

	private boolean forWSA;

	private boolean qcNoSSCD;

	private boolean qcWithSSCD;

	private boolean qcSSCDAsInCert;

	private boolean qcNoQSCD;

	private boolean qcWithQSCD;

	private boolean qcQSCDAsInCert;

	private boolean qcQSCDManagedOnBehalf;

	private EUQualifiedCertificateType certificateType;

	private List<ServiceQualifier> qualifier;

	/**
	 * Constructor
	 * 
	 * @param qualifier the given qualifiers
	 * @param certificateType the given certificate type
	 */
	public QualifierCheck(List<ServiceQualifier> qualifier, EUQualifiedCertificateType certificateType)
	{
		// The flags are computed once from this list. Later changes to the list do not update
		// them, although getQualifier returns the same reference.
		this.qualifier = qualifier;
		this.certificateType = certificateType;

		// A null list leaves every flag false.
		if (qualifier != null)
		{
			for (ServiceQualifier q : qualifier)
			{
				// Qualifiers not named here are ignored. A qualifier listed twice just sets its
				// flag again.
				if (q == ServiceQualifier.NOT_QUALIFIED)
				{
					notQualified = true;
				}
				else if (q == ServiceQualifier.QC_STATEMENT)
				{
					qcStatement = true;
				}
				else if (q == ServiceQualifier.QC_FOR_LEGAL_PERSON)
				{
					forLegalPerson = true;
				}
				else if (q == ServiceQualifier.QC_FOR_E_SIG)
				{
					forESig = true;
				}
				else if (q == ServiceQualifier.QC_FOR_E_SEAL)
				{
					forESeal = true;
				}
				else if (q == ServiceQualifier.QC_FOR_WSA)
				{
					forWSA = true;
				}
				else if (q == ServiceQualifier.QC_NO_SSCD)
				{
					qcNoSSCD = true;
				}
				else if (q == ServiceQualifier.QC_WITH_SSCD)
				{
					qcWithSSCD = true;
				}
				else if (q == ServiceQualifier.QC_SSCD_STATUS_AS_IN_CERT)
				{
					qcSSCDAsInCert = true;
				}
				else if (q == ServiceQualifier.QC_NO_QSCD)
				{
					qcNoQSCD = true;
				}
				else if (q == ServiceQualifier.QC_WITH_QSCD)
				{
					qcWithQSCD = true;
				}
				else if (q == ServiceQualifier.QC_QSCD_STATUS_AS_IN_CERT)
				{
					qcQSCDAsInCert = true;
				}
				else if (q == ServiceQualifier.QC_QSCD_MANAGED_ON_BEHALF)
				{
					qcQSCDManagedOnBehalf = true;
				}
			}
		}
	}

	/**
	 * Checks the illegal combinations of AdES capable qualifiers:<br>
	 * <br>
	 * NotQualified / QCStatement<br>
	 * QCForLegalPerson / QCForESig<br>
	 * QCForESeal / QCForESig<br>
	 * QCForWSA / QCForESig<br>
	 * QCForESeal / QCForWSA
	 * 
	 * @return true if illegal combination detected
	 */
	public boolean hasIllegalAdESQCCombination()
	{
		// && binds tighter than ||, so each pair is tested on its own.
		return notQualified && qcStatement || forLegalPerson && forESig || forESeal && forESig || forWSA && forESig
				|| forESeal && forWSA;
	}

	/**
	 * Checks the illegal combinations of QC qualifiers:<br>
	 * <br>
	 * QCNoSSCD / QCWithSSCD<br>
	 * QCWithSSCD / QCSSCDStatusAsInCert<br>
	 * QCNoSSCD / QCSSCDStatusAsInCert<br>
	 * QCWithQSCD / QCNoQSCD<br>
	 * QCWithQSCD / QCQSCDAsInCert<br>
	 * QCNoQSCD / QCQSCDAsInCert<br>
	 * QCQSCDManagedOnBehalf / QCNoQSCD<br>
	 * QCQSCDManagedOnBehalf / QCQSCDAsInCert
	 * 
	 * @return true if illegal combination detected
	 */
	public boolean hasIllegalQCCombination()
	{
		return qcNoSSCD && qcWithSSCD || qcWithSSCD && qcSSCDAsInCert || qcNoSSCD && qcSSCDAsInCert
				|| qcWithQSCD && qcNoQSCD || qcWithQSCD && qcQSCDAsInCert || qcNoQSCD && qcQSCDAsInCert
				|| qcQSCDManagedOnBehalf && qcNoQSCD || qcQSCDManagedOnBehalf && qcQSCDAsInCert;
	}

	/**
	 * @return true if 'Not Qualified' qualifier is present
	 */
	public boolean hasNotQualified()
	{
		return notQualified;
	}

	/**
	 * @return true if no 'QCFor...' qualifiers present
	 */
	public boolean hasNoQcForX()
	{
		// The legal-person qualifier is not a QCFor qualifier and does not affect this result.
		return !forESeal && !forESig && !forWSA;
	}

	/**
	 * @return true if more then one 'QCFor...' qualifiers present
	 */
	public boolean hasMultipleQcForX()
	{
		// True when at least two of the three QCFor flags are set.
		return (forESeal && forESig) || (forESeal && forWSA) || (forWSA && forESig);
	}

	/**
	 * @return true if any 'QCFor...' qualifiers present
	 */
	public boolean hasQcForX()
	{
		return forESeal || forWSA || forESig;
	}

	/**
	 * Check conflicts between cert type and certificate holder/type/service
	 * 
	 * @return true if conflict detected
	 */
	public boolean hasConflictingCertTypeQualifier()
	{
		// Check conflicts between cert type and certificate holder/type/service
		switch (certificateType)
		{
			case CERTIFICATE_FOR_ELECTRONIC_SIGNATURES:
				// For electronic signatures, the legal-person qualifier also counts as a conflict.
				return forLegalPerson || forESeal || forWSA;
			case CERTIFICATE_FOR_ELECTRONIC_SEALS:
				return forESig || forWSA;
			case CERTIFICATE_FOR_WEBSITE_AUTHENTICATION:
				return forESig || forESeal;
			default:
				// Any other certificate type is treated as conflicting. A null type throws
				// NullPointerException.
				return true;
		}
	}

	/**
	 * Check consistency of certificate type and service type
	 * 
	 * @return true if cert type and service type are equivalent
	 */
	public boolean hasQCAndCorrectType()
	{
		boolean qcForType = false;
		switch (certificateType)
		{
			case CERTIFICATE_FOR_ELECTRONIC_SIGNATURES:
				qcForType = forESig;
				break;
			case CERTIFICATE_FOR_ELECTRONIC_SEALS:
				qcForType = forESeal;
				break;
			case CERTIFICATE_FOR_WEBSITE_AUTHENTICATION:
				qcForType = forWSA;
				break;
			// An unrecognised type leaves qcForType false, so this check can never pass for it.
			default:
				break;

		}
		// Requires both the QC statement and the QCFor qualifier that matches the certificate
		// type.
		return qcStatement && qcForType;
	}

	/**
	 * @return true if the 'QC Statement' qualifier is present
	 */
	public boolean hasQCStatement()
	{
		return qcStatement;
	}

	/**
	 * @return true if the 'QC No QSCD' qualifier is present
	 */
	public boolean hasQCNoQSCD()
	{
		return qcNoQSCD;
	}

	/**
	 * @return true if the 'QC No SSCD' qualifier is present
	 */
	public boolean hasQCNoSSCD()
	{
		return qcNoSSCD;
	}

	/**
	 * @return true if the 'QC With QSCD' qualifier is present
	 */
	public boolean hasQCWithQSCD()
	{
		return qcWithQSCD;
	}

	/**
	 * @return true if the 'QC With SSCD' qualifier is present
	 */
	public boolean hasQCWithSSCD()
	{
		return qcWithSSCD;
	}

	public List<ServiceQualifier> getQualifier()
	{
		return qualifier;
	}

}
