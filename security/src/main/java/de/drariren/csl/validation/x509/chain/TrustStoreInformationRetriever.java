/*
 * Fills in missing trust-list and service information for X509 certificates by looking each one up
 * in a trust store at a fixed reference date; attribute certificates are left as they are.
 */
package de.drariren.csl.validation.x509.chain;

import de.drariren.csl.utils.TrustStore;
import de.drariren.csl.utils.TrustStoreResponse;
import de.drariren.csl.validation.attributecert.AttributeCertificateSignature;
import de.drariren.csl.validation.x509.CertificateProcessor;
import de.drariren.csl.validation.x509.X509Data;

import java.util.Date;

public class TrustStoreInformationRetriever implements CertificateProcessor<Void>
{

	private TrustStore trustStore;

	private Date referenceDate;

	public TrustStoreInformationRetriever(TrustStore trustStore, Date referenceDate)
	{
		this.trustStore = trustStore;
		this.referenceDate = referenceDate;
	}

	@Override
	public Void process(AttributeCertificateSignature attributeCert)
	{
		return null;
	}

	@Override
	public Void process(X509Data cert)
	{
		// Information already on the certificate, such as that set by
		// TrustStoreInformationApplier, is kept and the trust store is not queried.
		if (cert.getServiceInformation() == null)
		{
			TrustStoreResponse certificateInformation = trustStore.getCertificateInformation(cert.getCert(),
					referenceDate);
			// When the store knows nothing about the certificate at the reference date, it keeps
			// its null service information.
			if (certificateInformation != null)
			{
				cert.setServiceInformation(certificateInformation.getServiceInformation());
				cert.setTslInformation(certificateInformation.getTslInformation());
			}
		}
		return null;
	}

}
