/*
 * Classifies an end-entity certificate either as AES_QC_EUMS_TL or as the configured
 * not-applicable qualification, starting from the parent analyzer's result. It reads the
 * trusted-list path outcome and the best matching service certificate from ETSIQualifiedCertPath.
 * It then tests the service status, the qualifiers from QualifierCheck and the QC type in the
 * shared InternalVariableSet, in a fixed order where the first match decides. Each decision stores
 * a qualification and a message code and then derives the certificate level, which reads that
 * message code, so the message must be set before the level.
 */
package de.drariren.csl.validation.quality;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.tsl.uris.ServiceStatus;
import de.drariren.csl.tsl.uris.ServiceType;
import de.drariren.csl.uom.validate.CertificateLevel;
import de.drariren.csl.uom.validate.CertificateQualification;
import de.drariren.csl.uom.validate.commons.EUQualifiedCertificateType;
import de.drariren.csl.uom.validate.commons.ValidationMessageCode;
import de.drariren.csl.validate.svp.CertificateQualificationInformation;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.X509Data;

import java.util.Arrays;
import java.util.Deque;
import java.util.List;

public class ETSIAdESQCAnalyzer extends BaseQualificationAnalyzer
{
	
	/**
	 * Message codes that mark a negative outcome, used by hasMessageCode to pick a NO_QC level.
	 * The positive code quality_ades_qc is not listed, so an accepted certificate falls through to
	 * the service-status test.
	 */
	private List<String> invalidMessages = Arrays.asList(
																				"quality_illegal_qualifying_extensions_ades_qc",
																				"quality_illegal_qualifying_extensions_qc",
																				"quality_inconsistent_cert_type",
																				"quality_no_eums_tl_entry",
																				"quality_not_qualified_qualifier",
																				"quality_service_status_not_granted_qes",
																				"quality_service_status_not_granted_aes",
																				"quality_no_tl_entry");
	
	/**
	 * Qualification written into the result on every rejection in this class and its subclass. It
	 * also picks the QES or AES wording of the not-granted message and the level family in the
	 * not-applicable fallbacks.
	 */
	protected CertificateQualification notApplicableType;
	
	
	public ETSIAdESQCAnalyzer(InternalVariableSet variables, CertificateQualification notApplicableType)
	{
		super(variables);
		this.notApplicableType = notApplicableType;
	}
	
	
	@Override
	public CertificateQualificationInformation checkQuality(BaseCertificateSignature<?> eeCertificate,
																													ETSIQualifiedCertPath isInEUMSTrustedList,
																													QualifierCheck qualifierCheck,
																													Deque<X509Data> caCertificates)
	{
		// The parent fills the result first, including the certificate type that the level methods
		// read; this method only overwrites qualification, message code and level.
		CertificateQualificationInformation result = super.checkQuality(eeCertificate, isInEUMSTrustedList, qualifierCheck, caCertificates);
		BaseCertificateSignature<?> service = isInEUMSTrustedList.bestCert;
		SingleCertChainCheckResult checkResult = isInEUMSTrustedList.checkResult;
		
		
		switch (checkResult)
		{
			// An issuer name mismatch only adds a warning and goes on to the remaining checks,
			// while the other listed outcomes return at once.
			case ISSUER_NAME_DO_NOT_MATCH:
				result.getCertificateQualificationWarning().add(SVPFactory.createMessageCode("quality_issuer_name_mismatch"));
				break;
			// A trusted list with an invalid signature, or one that has expired, drops the
			// certificate to ADS and returns without computing a level here.
			case INVALID_EU_MS_TL:
				result.setCertificateQualification(CertificateQualification.ADS);
				result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("tl_invalid_signature"));
				return result;
			case EXPIRED_EU_MS_TL:
				result.setCertificateQualification(CertificateQualification.ADS);
				result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("tl_expired"));
				return result;
			// quality_no_eums_tl_entry is in invalidMessages, so the level becomes
			// NO_QC_EUMS_TL_SEAL, _WSA or _SIG without consulting the service status.
			case NOT_IN_EU_MS_TL:
			case NO_CA_QC:
				result.setCertificateQualification(notApplicableType);
				result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("quality_no_eums_tl_entry"));
				CertificateLevel adesQcCertificateLevel = determineAdESQCCertificateLevel(service, result, qualifierCheck);
				result.setCertificateLevel(adesQcCertificateLevel);
				return result;
			default:
				break;
		}
		
		// Service status is tested before any qualifier, so a service that is not granted rejects
		// the certificate even when its qualifiers would allow AES_QC.
		if (!checkServiceStatus(service, variables))
		{
			result.setCertificateQualification(notApplicableType);
			result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode(notApplicableType == CertificateQualification.NO_QES_EUMS_TL ? "quality_service_status_not_granted_qes" : "quality_service_status_not_granted_aes"));
			CertificateLevel adesQcCertificateLevel = determineAdESQCCertificateLevel(service, result, qualifierCheck);
			result.setCertificateLevel(adesQcCertificateLevel);
			return result;
		}
		
		// The three rejecting qualifier tests, illegal AdES-QC combination, not-qualified and
		// conflicting type, all run before any accepting test, so any one of them overrides a
		// positive qualifier.
		if (qualifierCheck.hasIllegalAdESQCCombination())
		{
			result.setCertificateQualification(notApplicableType);
			result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("quality_illegal_qualifying_extensions_ades_qc"));
			CertificateLevel adesQcCertificateLevel = determineAdESQCCertificateLevel(service, result, qualifierCheck);
			result.setCertificateLevel(adesQcCertificateLevel);
			return result;
		}
		
		if (qualifierCheck.hasNotQualified())
		{
			result.setCertificateQualification(notApplicableType);
			result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("quality_not_qualified_qualifier"));
			CertificateLevel adesQcCertificateLevel = determineAdESQCCertificateLevel(service, result, qualifierCheck);
			result.setCertificateLevel(adesQcCertificateLevel);
			return result;
		}
		
		if (qualifierCheck.hasConflictingCertTypeQualifier())
		{
			result.setCertificateQualification(notApplicableType);
			result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("quality_inconsistent_cert_type"));
			CertificateLevel adesQcCertificateLevel = determineAdESQCCertificateLevel(service, result, qualifierCheck);
			result.setCertificateLevel(adesQcCertificateLevel);
			return result;
		}
		
		if (qualifierCheck.hasQCAndCorrectType())
		{
			result.setCertificateQualification(CertificateQualification.AES_QC_EUMS_TL);
			result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("quality_ades_qc"));
			CertificateLevel adesQcCertificateLevel = determineAdESQCCertificateLevel(service, result, qualifierCheck);
			result.setCertificateLevel(adesQcCertificateLevel);
			return result;
		}
		
		// With a QC statement the looser match also accepts the generic Type1, Type2 or Type3. For
		// example, a seal certificate with a QC statement and qcTypeSigCert Type2 passes here,
		// while the same certificate without the statement fails the strict test below and is
		// rejected as inconsistent.
		if (qualifierCheck.hasQCStatement() && qcTypeSigCertMatchesExpectation())
		{
			result.setCertificateQualification(CertificateQualification.AES_QC_EUMS_TL);
			result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("quality_ades_qc"));
			CertificateLevel adesQcCertificateLevel = determineAdESQCCertificateLevel(service, result, qualifierCheck);
			result.setCertificateLevel(adesQcCertificateLevel);
			return result;
		}
		
		// Without the QC statement, only the exact QCeSig, QCeSeal or QWAC value for the
		// certificate type is accepted.
		if (qcTypeSigCertMatchesCertificateType())
		{
			result.setCertificateQualification(CertificateQualification.AES_QC_EUMS_TL);
			result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("quality_ades_qc"));
			CertificateLevel adesQcCertificateLevel = determineAdESQCCertificateLevel(service, result, qualifierCheck);
			result.setCertificateLevel(adesQcCertificateLevel);
			return result;
		}
		
		result.setCertificateQualification(notApplicableType);
		result.setCertificateQualificationMsgCode(SVPFactory.createMessageCode("quality_inconsistent_cert_type"));
		CertificateLevel adesQcCertificateLevel = determineAdESQCCertificateLevel(service, result, qualifierCheck);
		result.setCertificateLevel(adesQcCertificateLevel);
		return result;
		
	}
	
	
	/**
	 * After eIDAS only GRANTED counts. Before eIDAS, UNDER_SUPERVISION, SUPERVISION_IN_CESSATION
	 * and ACCREDITED count and GRANTED does not. The service and its service information are
	 * dereferenced directly, so both must be non-null.
	 */
	private boolean checkServiceStatus(BaseCertificateSignature<?> service, InternalVariableSet internalVariables)
	{
		ServiceStatus serviceStatus = service.getServiceInformation().getServiceStatus();
		if (!internalVariables.tRefBeforeEIDAS)
		{
			return serviceStatus == ServiceStatus.GRANTED;
		}
		
		return serviceStatus == ServiceStatus.UNDER_SUPERVISION || serviceStatus == ServiceStatus.SUPERVISION_IN_CESSATION || serviceStatus == ServiceStatus.ACCREDITED;
		
		
	}
	
	
	/**
	 * Exact pairing of certificate type and QC type; any other certificate type gives false.
	 */
	private boolean qcTypeSigCertMatchesCertificateType()
	{
		switch (variables.certificateType)
		{
			case CERTIFICATE_FOR_ELECTRONIC_SIGNATURES:
				return variables.qcTypeSigCert == QCTypeSigCert.QCeSig;
			case CERTIFICATE_FOR_ELECTRONIC_SEALS:
				return variables.qcTypeSigCert == QCTypeSigCert.QCeSeal;
			case CERTIFICATE_FOR_WEBSITE_AUTHENTICATION:
				return variables.qcTypeSigCert == QCTypeSigCert.QWAC;
			default:
				return false;
		}
	}
	
	
	private boolean qcTypeSigCertMatchesExpectation()
	{
		switch (variables.certificateType)
		{
			case CERTIFICATE_FOR_ELECTRONIC_SIGNATURES:
				return variables.qcTypeSigCert == QCTypeSigCert.Type1
							|| variables.qcTypeSigCert == QCTypeSigCert.QCeSig;
			case CERTIFICATE_FOR_ELECTRONIC_SEALS:
				return variables.qcTypeSigCert == QCTypeSigCert.Type2
							|| variables.qcTypeSigCert == QCTypeSigCert.QCeSeal;
			case CERTIFICATE_FOR_WEBSITE_AUTHENTICATION:
				return variables.qcTypeSigCert == QCTypeSigCert.Type3
							|| variables.qcTypeSigCert == QCTypeSigCert.QWAC;
			default:
				return false;
		}
	}
	
	
	/**
	 * Branches on the certificate type stored in the result, with signature as the default branch.
	 * A message code from invalidMessages gives the NO_QC level, a service that passes
	 * checkServiceStatus gives the QC level, and anything else goes to the not-applicable
	 * fallback.
	 */
	private CertificateLevel determineAdESQCCertificateLevel(BaseCertificateSignature<?> cert,
																													 CertificateQualificationInformation result,
																													 QualifierCheck qualifierCheck)
	{
		EUQualifiedCertificateType certificateType = result.getCertificateType();
		switch (certificateType)
		{
			case CERTIFICATE_FOR_ELECTRONIC_SEALS:
				if (hasMessageCode(result.getCertificateQualificationMsgCode()))
					return CertificateLevel.NO_QC_EUMS_TL_SEAL;
				if (checkServiceStatus(cert, variables))
					return CertificateLevel.QC_EUMS_TL_SEAL;
				break;
			case CERTIFICATE_FOR_WEBSITE_AUTHENTICATION:
				if (hasMessageCode(result.getCertificateQualificationMsgCode()))
					return CertificateLevel.NO_QC_EUMS_TL_WSA;
				if (checkServiceStatus(cert, variables))
					return CertificateLevel.QC_EUMS_TL_WSA;
				break;
			default:
				if (hasMessageCode(result.getCertificateQualificationMsgCode()))
					return CertificateLevel.NO_QC_EUMS_TL_SIG;
				if (checkServiceStatus(cert, variables))
					return CertificateLevel.QC_EUMS_TL_SIG;
				break;
				
		}
		return determineAdesQcNotApplicableLevel(certificateType);
	}
	
	
	/**
	 * NO_QES_EUMS_TL and NO_AES_QC_EUMS_TL give the NO_QC family, and any other value gives the
	 * NO_AC family; each family is split into seal, website authentication and signature.
	 */
	private CertificateLevel determineAdesQcNotApplicableLevel(EUQualifiedCertificateType type)
	{
		switch (notApplicableType)
		{
			case NO_QES_EUMS_TL:
			case NO_AES_QC_EUMS_TL:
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
			default:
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
		}
	}
	
	
	/**
	 * Uses the certificate's own service information, or its issuer's when that is absent, and
	 * returns false when neither exists.
	 */
	protected boolean hasCAQC(BaseCertificateSignature<?> cert)
	{
		ServiceInformation serviceInformation = cert.getServiceInformation();
		if (serviceInformation == null)
			serviceInformation = cert.getIssuerServiceInformation();
		if (serviceInformation != null)
			return serviceInformation.getServiceTypeIdentifier() == ServiceType.CA_QC;
		return false;
	}
	
	
	/**
	 * msg must be non-null; true only for the negative codes in invalidMessages.
	 */
	protected boolean hasMessageCode(ValidationMessageCode msg)
	{
		String messageCode = msg.getMessageCode();
		return invalidMessages.contains(messageCode);
	}
	
	
}
