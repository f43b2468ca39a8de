/*
 * Narrows a certificate that the parent analyzer classified as AES_QC_EUMS_TL to either
 * QES_EUMS_TL or the not-applicable qualification, based on QSCD evidence. Every return of the
 * parent sets notApplicableType, ADS or AES_QC_EUMS_TL, so only the last of these reaches the QES
 * checks. Qualifier tests decide first, and the QSCD flag from the shared variables is the
 * fallback. Each outcome sets qualification and message code and then the level, which is derived
 * from the end-entity certificate rather than from the service certificate.
 */
package de.drariren.csl.validation.quality;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.CertificateLevel;
import de.drariren.csl.uom.validate.CertificateQualification;
import de.drariren.csl.uom.validate.commons.EUQualifiedCertificateType;
import de.drariren.csl.validate.svp.CertificateQualificationInformation;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.X509Data;

import java.util.Deque;

public class ETSIQESAnalyzer extends ETSIAdESQCAnalyzer
{
	
	
	public ETSIQESAnalyzer(InternalVariableSet variables, CertificateQualification notApplicableType)
	{
		super(variables, notApplicableType);
	}
	
	
	@Override
	public CertificateQualificationInformation checkQuality(BaseCertificateSignature<?> eeCertificate,
																													ETSIQualifiedCertPath isInEUMSTrustedList,
																													QualifierCheck qualifierCheck,
																													Deque<X509Data> caCertificates)
	{
		CertificateQualificationInformation result = super.checkQuality(eeCertificate,
																																		isInEUMSTrustedList,
																																		qualifierCheck,
																																		caCertificates);
		
		if (result.getCertificateQualification() == notApplicableType)
			return result;
		
		if (result.getCertificateQualification() == CertificateQualification.ADS)
			return result;
		
		if (qualifierCheck.hasIllegalQCCombination())
		{
			result.setCertificateQualification(notApplicableType);
			result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("quality_illegal_qualifying_extensions_qc"));
			CertificateLevel certificateLevel = determineQCCertificateLevel(eeCertificate, result, qualifierCheck);
			result.setCertificateLevel(certificateLevel);
			return result;
		}
		
		// The rejecting QSCD test comes before the accepting one, so a qualifier set that holds
		// both a no-QSCD and a with-QSCD qualifier is rejected. SSCD qualifiers count only when
		// the reference time is before eIDAS.
		if (qualifierCheck.hasQCNoQSCD() || (variables.tRefBeforeEIDAS && qualifierCheck.hasQCNoSSCD()))
		{
			result.setCertificateQualification(notApplicableType);
			result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("quality_no_qscd_qualifier"));
			CertificateLevel certificateLevel = determineQCCertificateLevel(eeCertificate, result, qualifierCheck);
			result.setCertificateLevel(certificateLevel);
			return result;
		}
		
		if (qualifierCheck.hasQCWithQSCD() || (variables.tRefBeforeEIDAS && qualifierCheck.hasQCWithSSCD()))
		{
			result.setCertificateQualification(CertificateQualification.QES_EUMS_TL);
			result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("quality_qc"));
			CertificateLevel certificateLevel = determineQCCertificateLevel(eeCertificate, result, qualifierCheck);
			result.setCertificateLevel(certificateLevel);
			return result;
		}
		
		// When no qualifier decided, the QSCD flag in the shared variables decides.
		if (variables.QSCD)
		{
			result.setCertificateQualification(CertificateQualification.QES_EUMS_TL);
			result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("quality_qc"));
			CertificateLevel certificateLevel = determineQCCertificateLevel(eeCertificate, result, qualifierCheck);
			result.setCertificateLevel(certificateLevel);
			return result;
		}
		// quality_no_qscd_qualifier is not in invalidMessages, so the level for this rejection
		// comes from hasCAQC: a signature certificate whose service type is CA_QC still gets
		// QC_EUMS_TL_SIG.
		result.setCertificateQualification(notApplicableType);
		result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("quality_no_qscd_qualifier"));
		CertificateLevel certificateLevel = determineQCCertificateLevel(eeCertificate, result, qualifierCheck);
		result.setCertificateLevel(certificateLevel);
		
		return result;
	}
	
	
	/**
	 * Unlike the parent's version, a listed message code gives a NO_QC level only when a QC
	 * statement is present. The positive branch tests hasCAQC on the certificate instead of the
	 * service status.
	 */
	private CertificateLevel determineQCCertificateLevel(BaseCertificateSignature<?> cert,
																											 CertificateQualificationInformation result,
																											 QualifierCheck qualifierCheck)
	{
		EUQualifiedCertificateType certificateType = result.getCertificateType();
		switch (certificateType)
		{
			case CERTIFICATE_FOR_ELECTRONIC_SEALS:
				if (qualifierCheck.hasQCStatement() && hasMessageCode(result.getCertificateQualificationMsgCode()))
					return CertificateLevel.NO_QC_EUMS_TL_SEAL;
				if (hasCAQC(cert))
					return CertificateLevel.QC_EUMS_TL_SEAL;
				break;
			case CERTIFICATE_FOR_WEBSITE_AUTHENTICATION:
				if (qualifierCheck.hasQCStatement() && hasMessageCode(result.getCertificateQualificationMsgCode()))
					return CertificateLevel.NO_QC_EUMS_TL_WSA;
				if (hasCAQC(cert))
					return CertificateLevel.QC_EUMS_TL_WSA;
				break;
			default:
				if (qualifierCheck.hasQCStatement() && hasMessageCode(result.getCertificateQualificationMsgCode()))
					return CertificateLevel.NO_QC_EUMS_TL_SIG;
				if (hasCAQC(cert))
					return CertificateLevel.QC_EUMS_TL_SIG;
				break;
				
		}
		return determineQESNotApplicableLevel(certificateType);
	}
	
	
	/**
	 * NO_QES_EUMS_TL maps to the NO_QC family and NO_AES_QC_EUMS_TL to the NO_AC family, by
	 * certificate type; any other value gives DC_SIG whatever the type.
	 */
	private CertificateLevel determineQESNotApplicableLevel(EUQualifiedCertificateType type)
	{
		switch (notApplicableType)
		{
			case NO_QES_EUMS_TL:
			{
				switch (type)
				{
					case CERTIFICATE_FOR_ELECTRONIC_SEALS:
						return CertificateLevel.NO_QC_EUMS_TL_SEAL;
					case CERTIFICATE_FOR_WEBSITE_AUTHENTICATION:
						return CertificateLevel.NO_QC_EUMS_TL_WSA;
					default:
						return CertificateLevel.NO_QC_EUMS_TL_SIG;
				}
			}
			case NO_AES_QC_EUMS_TL:
			{
				switch (type)
				{
					case CERTIFICATE_FOR_ELECTRONIC_SEALS:
						return CertificateLevel.NO_AC_EUMS_TL_SEAL;
					case CERTIFICATE_FOR_WEBSITE_AUTHENTICATION:
						return CertificateLevel.NO_AC_EUMS_TL_WSA;
					default:
						return CertificateLevel.NO_AC_EUMS_TL_SIG;
				}
			}
			default:
				return CertificateLevel.DC_SIG;
		}
	}
	
}
