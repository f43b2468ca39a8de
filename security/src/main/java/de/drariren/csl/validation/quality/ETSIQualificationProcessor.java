/*
 * Runs the qualification analysis for one end-entity certificate against the EU member state
 * trusted lists and stores the result on that certificate. It initialises the shared
 * InternalVariableSet from the certificate and the reference date, then checks the CA chain
 * against the trusted lists. Next it gathers the trusted-list qualifiers for the matched service
 * and picks one of three analyzers from the claimed quality, which computes the result. All
 * collaborators come from the QualificationProcessorFactory.
 */
package de.drariren.csl.validation.quality;

import de.drariren.csl.tsl.uris.ServiceQualifier;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.commons.EUQualifiedCertificateType;
import de.drariren.csl.validate.svp.CertificateQualificationInformation;
import de.drariren.csl.validation.quality2.QualityProcessor;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.X509Data;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.List;

public class ETSIQualificationProcessor implements QualityProcessor<CertificateQualificationInformation>
{
	
  private enum ClaimedQuality
  {
    ADV, ADV_QC, QC
  }
	
	private QualificationProcessorFactory factory;
	
	
	public ETSIQualificationProcessor()
	{
		factory = new QualificationProcessorFactory();
	}
	
	
	public ETSIQualificationProcessor(QualificationProcessorFactory factory)
	{
		this.factory = factory;
	}
	
	
	/**
	 * ADV when neither the certificate's QC compliance statement nor a trusted-list match (OK or
	 * issuer name mismatch) claims QC. Otherwise ADV_QC when neither the QSCD flag nor a QSCD or
	 * SSCD qualifier is present. Website authentication certificates that claim QC skip ADV_QC, so
	 * for example one with a QC statement and no QSCD evidence yields QC.
	 */
	private ClaimedQuality determineClaimedQuality(BaseCertificateSignature<?> eeCertificate,
																								 ETSIQualifiedCertPath isInEUMSTrustedList,
																								 QualifierCheck qualifierCheck,
																								 InternalVariableSet internalVariables)
	{
		X509CertificateBaseFacade<?> cert = eeCertificate.getCert();
		boolean certClaimsQC = cert.hasQCComplianceStatement();
		boolean tlClaimsQC = isInEUMSTrustedList.checkResult == SingleCertChainCheckResult.OK
						|| isInEUMSTrustedList.checkResult == SingleCertChainCheckResult.ISSUER_NAME_DO_NOT_MATCH;
		boolean tlClaimsQSCD = qualifierCheck.hasQCWithQSCD() || qualifierCheck.hasQCWithSSCD();
		if (!certClaimsQC && !tlClaimsQC)
			return ClaimedQuality.ADV;
		if (!internalVariables.QSCD && !tlClaimsQSCD && (internalVariables.certificateType != EUQualifiedCertificateType.CERTIFICATE_FOR_WEBSITE_AUTHENTICATION))
			return ClaimedQuality.ADV_QC;
		else
			return ClaimedQuality.QC;
		
	}
	
	
	@Override
	public CertificateQualificationInformation process(BaseCertificateSignature<?> eeCertificate,
																										 Deque<X509Data> caCertificates,
																										 Date referenceDate)
	{
		X509CertificateBaseFacade<?> eeCertImpl = eeCertificate.getCert();
		
		InternalVariableSetInitializer initializer = factory.createInternalVariableSetInitializer();
		InternalVariableSet internalVariables = initializer.initializeInternalVariables(eeCertImpl, referenceDate);
		
		
		ETSIQualifiedCertPathAnalyzer pathAnalyzer = factory.createCertPathAnalyzer(internalVariables);
		ETSIQualifiedCertPath isInEUMSTrustedList = pathAnalyzer.checkCertPathForEUMS(eeCertificate,
																																									caCertificates);
		
		BaseCertificateSignature<?> service = isInEUMSTrustedList.bestCert;
		
		List<ServiceQualifier> qualifier;
		// Qualifiers are gathered only for X509Data certificates, and then the best service
		// certificate must be non-null. Other certificate objects get an empty list, so the
		// qualifier check sees no qualifiers.
		if (eeCertificate instanceof X509Data)
		{
			TLQualifierProcessor qualifierProcessor = factory.createTLQualifierProcessor();
			qualifier = qualifierProcessor.processQualifier(service.getServiceInformation(),
																											(X509Certificate) internalVariables.sigCert);
		}
		else
			qualifier = new ArrayList<>();
		
		QualifierCheck qualifierCheck = factory.createQualifierCheck(qualifier,
																																 internalVariables.certificateType);
		
		
		ClaimedQuality claimedQuality = determineClaimedQuality(eeCertificate,
																														isInEUMSTrustedList,
																														qualifierCheck,
																														internalVariables);
		
		BaseQualificationAnalyzer analyzer = null;
		
		switch (claimedQuality)
		{
			case ADV:
				analyzer = factory.createAdESQualifyingAnalyzer(internalVariables);
				break;
			case ADV_QC:
				analyzer = factory.createAdESQCQualifyingAnalyzer(internalVariables);
				break;
			// QC goes to the QES analyzer.
			default:
				analyzer = factory.createQESQualifyingAnalyzer(internalVariables);
		}
		
		CertificateQualificationInformation qualificationInformation = analyzer.checkQuality(eeCertificate,
																																												 isInEUMSTrustedList,
																																												 qualifierCheck,
																																												 caCertificates);


		eeCertificate.setQualityInformation(qualificationInformation);		
		return qualificationInformation;		
	}
	
	
}
