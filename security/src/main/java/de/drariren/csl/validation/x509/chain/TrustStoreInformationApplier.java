/*
 * Acts as a cert-store response callback that copies trust-list data onto one X509 certificate,
 * doing so only for trust-list responses and leaving the certificate unchanged for plain
 * cert-store responses.
 */
package de.drariren.csl.validation.x509.chain;

import de.drariren.csl.certStore.CertStoreResponseImpl;
import de.drariren.csl.certStore.CertStoreResponseProcessor;
import de.drariren.csl.certStore.CertificateData;
import de.drariren.csl.tsl.ServiceInformation;
import de.drariren.csl.tsl.TLCertStoreResponse;
import de.drariren.csl.validation.x509.X509Data;

public class TrustStoreInformationApplier implements CertStoreResponseProcessor
{

	private X509Data cert;

	/**
	 * Must really be a ServiceInformation whenever a trust-list response arrives, or the cast in
	 * process throws ClassCastException.
	 */
	private CertificateData si;

	public TrustStoreInformationApplier(X509Data cert, CertificateData si)
	{
		this.cert = cert;
		this.si = si;
	}

	public void process(CertStoreResponseImpl response)
	{
		// DO NOTHING
	}

	public void process(TLCertStoreResponse response)
	{
		// Overwrites any trust-list and service information the certificate already held.
		cert.setTslInformation(response.getTlInformation());
		cert.setServiceInformation((ServiceInformation) si);
	}
}
