/*
 * Chooses the validation policy that applies to a certificate, an attribute certificate or a
 * timestamp, using the issuer's country, the certificate quality result, the trust-list and
 * service information stored on the certificate, and the SigG CA store. Both certificate entry
 * points first send certificates whose issuer country cannot be read to the AES policy; for X509
 * certificates the timestamping-service rules are tried next, and then quality-based rules, which
 * split German issuers from all others. The AES policy is the fallback for every branch that
 * matches nothing more specific. Each certificate result is wrapped by createEvaluatedPolicy,
 * while the timestamp method returns the bare policy type.
 */
package de.drariren.csl.validation.x509.chain;

import de.drariren.csl.result.LDAPEntry;
import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.tsl.uris.ServiceType;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.jcebase.CertificateBase;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.uom.validate.PolicyEvaluationState;
import de.drariren.csl.uom.validate.PolicyOrigin;
import de.drariren.csl.uom.validate.Quality;
import de.drariren.csl.uom.validate.TLType;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.validate.svp.CertificateQualityConstraints;
import de.drariren.csl.validate.svp.CertificateQualityResult;
import de.drariren.csl.validate.svp.QualityResult;
import de.drariren.csl.validation.SigGCACertStore;
import de.drariren.csl.validation.attributecert.AttributeCertificateSignature;
import de.drariren.csl.validation.policy.EvaluatedValidationPolicyType;
import de.drariren.csl.validation.policy.PolicyEvaluator;
import de.drariren.csl.validation.policy.PolicyProviderManager;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.CertificateProcessor;
import de.drariren.csl.validation.x509.X509Data;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PolicyDeterminator implements CertificateProcessor<EvaluatedValidationPolicyType>
{
	private static final Logger LOGGER = LoggerFactory.getLogger(PolicyDeterminator.class);

	/**
	 * Marker returned by getCountry when no issuer country can be read; it is never null, so
	 * callers may call equals on the result without a null check.
	 */
	private static final String UNKNOWN = "UNKNOWN";

	/**
	 * manager that provides all policies
	 */
	private final PolicyProviderManager policyProviderManager;

	/**
	 * The SigG-CA-CertStore is used to determine, whether a certificate is a signature
	 * certificate according to the 'Signaturgesetz' (SigG - law for electronic signatures).
	 */
	private SigGCACertStore sigGCertStore;

	/**
	 * Creates a new PolicyDeterminator
	 */
	public PolicyDeterminator(PolicyProviderManager policyProviderManager)
	{
		// A failure here is only logged, so construction still succeeds, and German qualified
		// certificates can then only reach the eIDAS DE policy, never the SigG one.
		try
		{
			this.sigGCertStore = SigGCACertStore.getInstance();
		}
		catch (CoreException e)
		{
			LOGGER.warn("Can't get SigG-CA-CertStore instance. Automatic policy-determination may produce false results", e);
		}
		this.policyProviderManager = policyProviderManager;
	}

	/**
	 * Creates a new PolicyDeterminator and uses a custom SigG-CA-CertStore
	 */
	PolicyDeterminator(SigGCACertStore certStore, PolicyProviderManager policyProviderManager)
	{
		// The store is used as given; if it is null the SigG checks are skipped just as when the
		// lookup fails in the public constructor.
		this.sigGCertStore = certStore;
		this.policyProviderManager = policyProviderManager;
	}

	@Override
	public EvaluatedValidationPolicyType process(AttributeCertificateSignature attrCert)
	{
		// Attribute certificates skip the timestamping-service step and go straight to the
		// quality-based choice.
		String country = getCountry(attrCert);
		if (country.equals(UNKNOWN) || country.isEmpty())
		{
			return getEvaluatedAesPolicy();
		}

		QualityResult qualityResult = attrCert.getQualityResult();
		if (qualityResult != null)
		{
			CertificateQualityResult certificateQualityResult = qualityResult.getCertificateQualityResult();

			if (certificateQualityResult != null)
			{
				return getPolicyByQuality(certificateQualityResult, attrCert);
			}
		}
		return getEvaluatedAesPolicy();
	}

	@Override
	public EvaluatedValidationPolicyType process(X509Data cert)
	{
		String country = getCountry(cert);
		if (country.equals(UNKNOWN) || country.isEmpty())
		{
			return getEvaluatedAesPolicy();
		}

		// A non-null result here wins over the quality result; null means the certificate matched
		// no timestamping rule and the quality rules decide.
		EvaluatedValidationPolicyType tspPolicy = getPolicyForTimestampingService(cert);
		if (tspPolicy != null)
		{
			return tspPolicy;
		}

		QualityResult qualityResult = cert.getQualityResult();
		if (qualityResult != null)
		{
			CertificateQualityResult certificateQualityResult = qualityResult.getCertificateQualityResult();

			if (certificateQualityResult != null)
			{
				return getPolicyByQuality(certificateQualityResult, cert);
			}
		}
		return getEvaluatedAesPolicy();
	}

	private EvaluatedValidationPolicyType getPolicyByQuality(CertificateQualityResult certQualityResult,
		BaseCertificateSignature<?> cert)
	{
		// The comparison ignores case, so an issuer country of "de" or "De" also takes the German
		// branch.
		String country = getCountry(cert);
		if (country.equalsIgnoreCase("DE"))
		{
			return getPolicyByQualityDE(certQualityResult, cert);
		}
		else
		{
			Quality assumedQuality = certQualityResult.getAssumedQuality();
			final TLType tlType = certQualityResult.getTLType();

			CertificateQualityConstraints constraints = certQualityResult.getConstraints();

			// Stays null without constraints, so the official CA/PKC test below cannot match and
			// only the trust-list type and the quality decide.
			String serviceTypeIdentifier = null;
			if (constraints != null)
			{
				serviceTypeIdentifier = constraints.getServiceTypeIdentifier();
			}

			// Certificates from DRARIREN or CUSTOM trust lists, or from the fixed CA/PKC service
			// type on an official list, always get AES whatever their quality; for example a
			// non-German QC certificate on an official list under a different service type gets
			// the eIDAS QES policy instead.
			boolean isDrarirenCertificate = TLType.DRARIREN.equals(tlType)
					|| (TLType.CUSTOM.equals(tlType));

			boolean isCaPkcOfficialCertificate =
					("http://uri.etsi.org/TrstSvc/Svctype/CA/PKC".equals(serviceTypeIdentifier)
							&& TLType.OFFICIAL.equals(tlType));

			if (isDrarirenCertificate || isCaPkcOfficialCertificate)
			{
				return getEvaluatedAesPolicy();
			}
			else
			{
				if (Quality.QC.equals(assumedQuality))
				{
					return createEvaluatedPolicy(policyProviderManager.getPolicyProvider().getEIDAS_QES_TA());
				}
				else
				{
					return getEvaluatedAesPolicy();
				}
			}
		}
	}

	private EvaluatedValidationPolicyType getPolicyByQualityDE(CertificateQualityResult certQualityResult,
		BaseCertificateSignature<?> cert)
	{
		// A null quality result is treated as DC, so it falls to the AES policy just like any
		// quality other than QC.
		if (Optional.ofNullable(certQualityResult)
				.map(CertificateQualityResult::getAssumedQuality)
				.orElse(Quality.DC) != Quality.QC)
		{
			return getEvaluatedAesPolicy();
		}

		boolean hasQcCompliance = false;
		if (certQualityResult != null)
		{
			CertificateQualityConstraints constraints = certQualityResult.getConstraints();
			if (constraints != null)
			{
				// A German QC certificate counts as SigG-qualified only if its QC statements
				// contain this fixed statement identifier and the SigG store also accepts the
				// certificate.
				hasQcCompliance = constraints.getQCStatements().contains("0.4.0.1862.1.1");
			}
		}

		if (hasQcCompliance && sigGCertStore != null && sigGCertStore.isQualifiedSigGCertificate(cert.getCert()))
		{
			return createEvaluatedPolicy(policyProviderManager.getPolicyProvider().getSigG_QES_TA());
		}

		// QC certificates that fail either SigG condition, or that are checked while the store is
		// unavailable, get the German eIDAS policy.
		return createEvaluatedPolicy(policyProviderManager.getPolicyProvider().getEIDAS_QES_TA_DE());
	}

	private EvaluatedValidationPolicyType getPolicyForTimestampingService(X509Data cert)
	{
		// A certificate carrying the EU QC marker gets an eIDAS policy by country, without any
		// look at service information.
		if (cert.hasEuQC())
		{
			if (getCountry(cert).equalsIgnoreCase("de"))
			{
				return createEvaluatedPolicy(policyProviderManager.getPolicyProvider().getEIDAS_QES_TA_DE());
			}
			else
			{
				return createEvaluatedPolicy(policyProviderManager.getPolicyProvider().getEIDAS_QES_TA());
			}
		}
		else
		{
			// The issuer's service information is used when the certificate has none of its own.
			ServiceInformation serviceInformation = cert.getServiceInformation();
			if (serviceInformation == null)
			{
				serviceInformation = cert.getIssuerServiceInformation();
			}

			if (serviceInformation != null)
			{
				ExtendedTLInformation tslInformation = cert.getTslInformation();
				// A missing trust-list record counts as not official, which sends QTST services to
				// the AES policy.
				boolean officialTL = false;
				if (tslInformation != null)
				{
					officialTL = tslInformation.getTslType() == TLType.OFFICIAL;
				}

				ServiceType serviceTypeIdentifier = serviceInformation.getServiceTypeIdentifier();
				ValidationPolicyType policy = null;
				// Example: a QTST service on an official list with a German issuer gives the eIDAS
				// DE policy; the same service on a non-official list gives AES, as do TSA and both
				// TSS types; any other service type leaves policy null.
				if (serviceTypeIdentifier == ServiceType.QTST)
				{
					if (officialTL)
					{
						if (getCountry(cert).equalsIgnoreCase("de"))
						{
							policy = policyProviderManager.getPolicyProvider().getEIDAS_QES_TA_DE();
						}
						else
						{
							policy = policyProviderManager.getPolicyProvider().getEIDAS_QES_TA();
						}
					}
					else
					{
						policy = policyProviderManager.getPolicyProvider().getAES_eIDAS_SigG();
					}
				}
				else if (serviceTypeIdentifier == ServiceType.TSA ||
						serviceTypeIdentifier == ServiceType.TSS_AdESQCandQES ||
						serviceTypeIdentifier == ServiceType.TSS_QC)
				{
					policy = policyProviderManager.getPolicyProvider().getAES_eIDAS_SigG();
				}

				if (policy != null)
				{
					return createEvaluatedPolicy(policy);
				}
			}
		}
		// Null tells process(X509Data) to go on with the quality-based rules.
		return null;
	}

	private EvaluatedValidationPolicyType createEvaluatedPolicy(ValidationPolicyType policy)
	{
		// Every automatically chosen policy carries origin AUTOMATIC_DETERMINATION and is marked
		// TRUSTED_POLICY before it is returned.
		EvaluatedValidationPolicyType createEvaluatedPolicy = PolicyEvaluator.createEvaluatedPolicy(policy,
			PolicyOrigin.AUTOMATIC_DETERMINATION, false, policyProviderManager);
		createEvaluatedPolicy.setEvaluationState(PolicyEvaluationState.TRUSTED_POLICY);
		return createEvaluatedPolicy;
	}

	private EvaluatedValidationPolicyType getEvaluatedAesPolicy()
	{
		ValidationPolicyType policy = policyProviderManager.getPolicyProvider().getAES_eIDAS_SigG();
		return createEvaluatedPolicy(policy);
	}

	private String getCountry(BaseCertificateSignature<?> cert)
	{
		return getCountry(cert.getCert());
	}

	private String getCountry(X509CertificateBaseFacade<?> cert)
	{
		// Each missing step, whether no certificate, no issuer principal or no country entry, ends
		// in UNKNOWN, because Optional.map turns a null result into an empty Optional.
		return Optional.ofNullable(cert)
				.map(CertificateBase::getIssuerX500Principal)
				.map(LDAPEntry::new)
				.map(LDAPEntry::getCountry)
				.orElse(UNKNOWN);
	}

	/**
	 * Unlike the certificate entry points, this returns the plain policy type, not an evaluated
	 * one, and does no unknown-country check first.
	 */
	public ValidationPolicyType process(Timestamp timestamp)
	{
		ValidationPolicyType policy = null;

		if (timestamp.hasEUQCStatement())
		{
			// The signing certificate must be an X509CertificateBaseFacade or the cast throws
			// ClassCastException; a null signing certificate yields UNKNOWN, which is not "de", so
			// it gets the non-German eIDAS policy.
			String country = getCountry((X509CertificateBaseFacade<?>) timestamp.getSigningCertificate());

			if (country.equalsIgnoreCase("de"))
			{
				policy = policyProviderManager.getPolicyProvider().getEIDAS_QES_TA_DE();
			}
			else
			{
				policy = policyProviderManager.getPolicyProvider().getEIDAS_QES_TA();
			}
		}
		else
		{
			// Without the EU QC statement, only a SigG-qualified signing certificate lifts the
			// timestamp above AES.
			if (sigGCertStore != null && sigGCertStore.isQualifiedSigGCertificate((X509CertificateBaseFacade<?>) timestamp.getSigningCertificate()))
			{
				policy = policyProviderManager.getPolicyProvider().getSigG_QES_TA();
			}
			else
			{
				policy = policyProviderManager.getPolicyProvider().getAES_eIDAS_SigG();
			}
		}
		return policy;
	}

}
