package de.drariren.csl.validation.quality;

import de.drariren.csl.result.LDAPEntry;
import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.tsl.uris.AdditionalServiceInformation;
import de.drariren.csl.tsl.uris.ServiceType;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.TLType;
import de.drariren.csl.uom.validate.commons.EUQualifiedCertificateType;
import de.drariren.csl.validate.svp.InternationalizedString;
import de.drariren.csl.validate.svp.TSPInfo;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.X509Data;

import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

/**
 * Analyzes the Certpath provided to the EUMS TSL
 *
 *
 */
public class ETSIQualifiedCertPathAnalyzer
{

	private boolean tRefBeforeEIDAS;

	private EUQualifiedCertificateType certificateType;

	private X509CertificateBaseFacade<?> sigCert;

	/**
	 * Constructor
	 * 
	 * @param variables
	 */
	public ETSIQualifiedCertPathAnalyzer(InternalVariableSet variables)
	{
		this.tRefBeforeEIDAS = variables.tRefBeforeEIDAS;
		this.certificateType = variables.certificateType;
		this.sigCert = variables.sigCert;
	}

	/**
	 * Constructor
	 * 
	 * @param tRefBeforeEIDAS
	 * @param certificateType
	 * @param sigCert
	 */
	public ETSIQualifiedCertPathAnalyzer(boolean tRefBeforeEIDAS, EUQualifiedCertificateType certificateType,
			X509CertificateImpl sigCert)
	{
		this.tRefBeforeEIDAS = tRefBeforeEIDAS;
		this.certificateType = certificateType;
		this.sigCert = (X509CertificateBaseFacade<?>)sigCert;
	}

	/**
	 * Checks the certPath of the TLC as defined by ETSI
	 * 
	 * @param eeCertificate the TSL signers certificate
	 * @param caCertificates its certPath except for eeCertificate, if this is null then only ee certificate is
	 *            checked.<br>
	 *            If there is no entry that passes the tests, the one with the best (ie highest value from enum
	 *            SingleCertChainCheckResult) check result is returned.
	 * @return The combined result.<br>
	 */
	public ETSIQualifiedCertPath checkCertPathForEUMS(BaseCertificateSignature<?> eeCertificate,
			Deque<X509Data> caCertificates)
	{

		// The end-entity certificate is checked first. If it passes, the CA certificates are never
		// examined.
		SingleCertChainCheckResult evaluationResult = checkCertForEUMS(eeCertificate);
		if (evaluationResult == SingleCertChainCheckResult.OK)
		{
			// evaluation of ee cert is ok, so simply return
			return new ETSIQualifiedCertPath(evaluationResult, eeCertificate);
		}

		BaseCertificateSignature<?> bestCert = eeCertificate;
		SingleCertChainCheckResult bestResult = evaluationResult;
		if (caCertificates != null)
		{
			// Walks the deque from its last element back to its first, so the last CA certificate
			// is checked before the others.
			Iterator<X509Data> iterator = caCertificates.descendingIterator();
			while (iterator.hasNext())
			{
				X509Data ca = iterator.next();
				evaluationResult = checkCertForEUMS(ca);
				if (evaluationResult == SingleCertChainCheckResult.OK)
				{
					// exit on first success
					return new ETSIQualifiedCertPath(evaluationResult, ca);
				}
				// Enum order ranks the results. Only a strictly higher result replaces the current
				// best, so on a tie the earlier candidate is kept, starting with eeCertificate.
				// For example, if the ee certificate gives NO_CA_QC and a CA gives
				// EXPIRED_EU_MS_TL, the ee certificate stays best.
				if (evaluationResult.compareTo(bestResult) > 0)
				{
					bestResult = evaluationResult;
					bestCert = ca;
				}
			}
		}

		// The result is not ok and the best evaluation is returned
		return new ETSIQualifiedCertPath(bestResult, bestCert);
	}

	/**
	 * Checks whether the trust service provider is listed in the EUMS TSL
	 * 
	 * @param cert
	 * @return an enumeration of the results.
	 */
	public SingleCertChainCheckResult checkCertForEUMS(BaseCertificateSignature<?> cert)
	{
		ExtendedTLInformation tslInformation = cert.getTslInformation();
		if (tslInformation == null)
		{
			return SingleCertChainCheckResult.NOT_IN_EU_MS_TL;
		}

		// Test whether the EUMS-TL is an official list
		if (tslInformation.getTslType() != TLType.OFFICIAL)
		{
			return SingleCertChainCheckResult.NOT_IN_EU_MS_TL;
		}

		// Certificate Chain of TSL signer has been checked and is correct
		List<String> reliabilityConcerns = Optional.ofNullable(tslInformation.getReliabilityConcerns())
				.orElse(Collections.emptyList());
		// An invalid signature is reported before expiry when both concerns are present.
		if (reliabilityConcerns.contains("tl_invalid_signature"))
		{
			return SingleCertChainCheckResult.INVALID_EU_MS_TL;
		}

		// Time of Signing is within the validity period of the EU MS TL
		if (reliabilityConcerns.contains("tl_expired"))
		{
			return SingleCertChainCheckResult.EXPIRED_EU_MS_TL;
		}

		// test whether TSP is listed in the EUMS TSL
		ServiceInformation serviceInformation = cert.getServiceInformation();
		if (serviceInformation == null)
		{
			return SingleCertChainCheckResult.NOT_IN_EU_MS_TL;
		}

		// Service Type Identifier is 'CA/QC'.
		ServiceType serviceTypeIdentifier = serviceInformation.getServiceTypeIdentifier();
		// Any service type other than CA/QC fails, including a missing one.
		if (serviceTypeIdentifier == null || serviceTypeIdentifier != ServiceType.CA_QC)
		{
			return SingleCertChainCheckResult.NO_CA_QC;
		}

		// Additional service information is only compared from the eIDAS start date on. Before it,
		// a CA/QC service passes regardless of its entries.
		if (!tRefBeforeEIDAS)
		{
			// Additional Service Information matches the certificate type
			List<AdditionalServiceInformation> addtionalServiceInformationURIs = serviceInformation
					.getAddtionalServiceInformationURIs();
			// A null list skips this check. An empty list fails, because contains returns false.
			if (addtionalServiceInformationURIs != null)
			{
				if (!addtionalServiceInformationURIs.contains(getExpectedAddtionalServiceInformationCertType()))
				{
					return SingleCertChainCheckResult.NO_CA_QC;
				}
			}
		}

		// Organisation matches Organisation from the CA/QC
		LDAPEntry entry = new LDAPEntry(sigCert.getIssuerX500Principal());
		String organisation = entry.getOrganisation();
		// If the issuer name has no organisation, the name comparison is skipped and the result is
		// OK.
		if (organisation != null)
		{
			TSPInfo tspInformation = serviceInformation.getTspInformation();
			// && binds tighter than ||. This fails when there is no TSP info, or when the
			// organisation is in neither the names nor the trade names.
			if (tspInformation == null
					|| !isInList(organisation, tspInformation.getNames())
						&& !isInList(organisation, tspInformation.getTradeNames()))
			{
				return SingleCertChainCheckResult.ISSUER_NAME_DO_NOT_MATCH;
			}
		}

		return SingleCertChainCheckResult.OK;
	}

	/**
	 * Lookup the expected additional service information for the given certificate. If none of the three cases below
	 * fits, AdditionalServiceInformation.E_SIG is returned.
	 * 
	 * @return the expected type
	 */
	private AdditionalServiceInformation getExpectedAddtionalServiceInformationCertType()
	{
		// certificateType must not be null, because a switch on a null enum throws
		// NullPointerException.
		switch (certificateType)
		{
			case CERTIFICATE_FOR_ELECTRONIC_SIGNATURES:
				return AdditionalServiceInformation.E_SIG;
			case CERTIFICATE_FOR_ELECTRONIC_SEALS:
				return AdditionalServiceInformation.E_SEAL;
			case CERTIFICATE_FOR_WEBSITE_AUTHENTICATION:
				return AdditionalServiceInformation.WSA;
			default:
				return AdditionalServiceInformation.E_SIG;
		}
	}

	/**
	 * Checks if the given organisation string is part of the names list
	 * 
	 * @param organisation
	 * @param names
	 * @return true if {@code organisation} is in names
	 */
	private boolean isInList(String organisation, List<InternationalizedString> names)
	{
		if (names == null)
		{
			return false;
		}

		for (InternationalizedString is : names)
		{
			String value = is.getValue();
			// The match is exact and case-sensitive. Only the value is compared; the string's
			// language is not considered.
			if (value != null && value.equals(organisation))
			{
				return true;
			}
		}
		return false;
	}
}
