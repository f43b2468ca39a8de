/*
 * Decides whether an X509 certificate should be treated as a trusted anchor, based on the
 * trust-list type, service status and service type stored on it, under the configured trust-anchor
 * policy. Only certificates from an official trust list whose service is under supervision can
 * become anchors; attribute certificates are ignored.
 */
package de.drariren.csl.validation.x509.chain;

import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.tsl.uris.ServiceStatus;
import de.drariren.csl.tsl.uris.ServiceType;
import de.drariren.csl.uom.validate.TLType;
import de.drariren.csl.uom.validate.commons.TrustAnchorPolicy;
import de.drariren.csl.validation.attributecert.AttributeCertificateSignature;
import de.drariren.csl.validation.x509.CertificateProcessor;
import de.drariren.csl.validation.x509.X509Data;

public class TrustedAnchorDeterminator implements CertificateProcessor<Void>
{

	private TrustAnchorPolicy trustAnchorPolicy;

	public TrustedAnchorDeterminator(TrustAnchorPolicy trustAnchorPolicy)
	{
		this.trustAnchorPolicy = trustAnchorPolicy;
	}

	/**
	 * A supervised service becomes an anchor under ALL_EUMS whatever its type, and under any other
	 * policy except NO_TRUST_ANCHORS only when its type is allowed; for example, supervised with
	 * an unlisted type gives true under ALL_EUMS and false otherwise.
	 */
	boolean useServiceAsTrustedAnchor(boolean isAllowedService, boolean isServiceSupervised)
	{
		if (isServiceSupervised && trustAnchorPolicy != TrustAnchorPolicy.NO_TRUST_ANCHORS)
		{
			return trustAnchorPolicy == TrustAnchorPolicy.ALL_EUMS || isAllowedService;
		}
		return false;
	}

	@Override
	public Void process(AttributeCertificateSignature attributeCert)
	{
		return null;
	}

	@Override
	public Void process(X509Data cert)
	{
		ServiceInformation serviceInformation = cert.getServiceInformation();
		// Certificates without service information keep whatever trusted-anchor flag they already
		// have.
		if (serviceInformation != null)
		{
			ExtendedTLInformation tlInfo = cert.getTslInformation();
			// A missing trust-list record or one that is not official always clears the flag,
			// whatever the service data says.
			if (tlInfo == null || tlInfo.getTslType() != TLType.OFFICIAL)
			{
				cert.setTrustedAnchor(false);
			}
			else
			{
				boolean allowedService = isAllowedService(serviceInformation.getServiceTypeIdentifier());
				boolean serviceSupervised = isServiceSupervised(serviceInformation.getServiceStatus());

				boolean isTrustedAnchor = useServiceAsTrustedAnchor(allowedService, serviceSupervised);

				cert.setTrustedAnchor(isTrustedAnchor);
			}
		}
		return null;
	}

	/**
	 * Any status not listed here, null included, counts as not supervised.
	 */
	private boolean isServiceSupervised(ServiceStatus serviceStatus)
	{
		return (serviceStatus == ServiceStatus.GRANTED
				|| serviceStatus == ServiceStatus.RECOGNIZED_AT_NATIONAL_LEVEL
				|| serviceStatus == ServiceStatus.UNDER_SUPERVISION
				|| serviceStatus == ServiceStatus.SUPERVISION_IN_CESSATION
				|| serviceStatus == ServiceStatus.ACCREDITED
				|| serviceStatus == ServiceStatus.SET_BY_NATIONAL_LAW);
	}

	private boolean isAllowedService(ServiceType serviceTypeIdentifier)
	{
		return (serviceTypeIdentifier == ServiceType.CA_QC
				|| serviceTypeIdentifier == ServiceType.CA_PKC
				|| serviceTypeIdentifier == ServiceType.OCSP
				|| serviceTypeIdentifier == ServiceType.OCSP_QC
				|| serviceTypeIdentifier == ServiceType.CRL
				|| serviceTypeIdentifier == ServiceType.CRL_QC
				|| serviceTypeIdentifier == ServiceType.NATIONAL_ROOT_CA_QC
				|| serviceTypeIdentifier == ServiceType.TSA
				|| serviceTypeIdentifier == ServiceType.QTST
				|| serviceTypeIdentifier == ServiceType.TSS_QC
				|| serviceTypeIdentifier == ServiceType.TSS_AdESQCandQES);
	}

}
