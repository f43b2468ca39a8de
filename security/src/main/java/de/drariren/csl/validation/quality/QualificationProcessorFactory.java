package de.drariren.csl.validation.quality;

import de.drariren.csl.tsl.uris.ServiceQualifier;
import de.drariren.csl.uom.validate.CertificateQualification;
import de.drariren.csl.uom.validate.commons.EUQualifiedCertificateType;

import java.util.List;

/**
 * Creates the objects for the qualification process
 *
 *
 */
public class QualificationProcessorFactory
{

	/**
	 * Creates the {@link InternalVariableSetInitializer}
	 * 
	 * @return the created {@link InternalVariableSetInitializer}
	 */
	public InternalVariableSetInitializer createInternalVariableSetInitializer()
	{
		return new InternalVariableSetInitializer();
	}

	/**
	 * Creates the {@link ETSIQualifiedCertPathAnalyzer}
	 * 
	 * @param internalVariables the internal variables set
	 * @return the created {@link ETSIQualifiedCertPathAnalyzer}
	 */
	public ETSIQualifiedCertPathAnalyzer createCertPathAnalyzer(InternalVariableSet internalVariables)
	{
		// The analyzer copies three fields from the set at construction. Changes made to the set
		// afterwards are not seen by it.
		return new ETSIQualifiedCertPathAnalyzer(internalVariables);
	}

	/**
	 * Creates the {@link TLQualifierProcessor}
	 * 
	 * @return the created {@link TLQualifierProcessor}
	 */
	public TLQualifierProcessor createTLQualifierProcessor()
	{
		return new TLQualifierProcessor();
	}

	/**
	 * Creates the {@link QualifierCheck}
	 * 
	 * @param qualifier the given qualifiers
	 * @param certificateType the given type of the qualified certificate
	 * 
	 * @return the created {@link QualifierCheck}
	 */
	public QualifierCheck createQualifierCheck(List<ServiceQualifier> qualifier,
			EUQualifiedCertificateType certificateType)
	{
		// qualifier may be null. The check then has every flag false.
		return new QualifierCheck(qualifier, certificateType);
	}

	/**
	 * Creates the {@link AdESQualificationAnalyzer}
	 * 
	 * @param internalVariables the internal validation variables
	 * @return the created {@link AdESQualificationAnalyzer}
	 */
	public BaseQualificationAnalyzer createAdESQualifyingAnalyzer(InternalVariableSet internalVariables)
	{
		// Declared as the base type, so callers only see BaseQualificationAnalyzer.
		return new AdESQualificationAnalyzer(internalVariables);
	}

	/**
	 * Creates the {@link ETSIAdESQCAnalyzer}
	 * 
	 * @param internalVariables the internal validation variables
	 * @return the created {@link ETSIAdESQCAnalyzer}
	 */
	public ETSIAdESQCAnalyzer createAdESQCQualifyingAnalyzer(InternalVariableSet internalVariables)
	{
		// The AdES/QC analyzer gets NO_AES_QC_EUMS_TL, while the QES analyzer gets NO_QES_EUMS_TL.
		// Swapping them changes what each analyzer is given.
		return new ETSIAdESQCAnalyzer(internalVariables, CertificateQualification.NO_AES_QC_EUMS_TL);
	}

	/**
	 * Creates the {@link ETSIQESAnalyzer}
	 * 
	 * @param internalVariables the internal validation variables
	 * @return the created {@link ETSIQESAnalyzer}
	 */
	public ETSIQESAnalyzer createQESQualifyingAnalyzer(InternalVariableSet internalVariables)
	{
		return new ETSIQESAnalyzer(internalVariables, CertificateQualification.NO_QES_EUMS_TL);
	}

}
