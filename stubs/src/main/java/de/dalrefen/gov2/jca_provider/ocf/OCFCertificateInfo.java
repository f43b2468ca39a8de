/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 */
package de.dalrefen.gov2.jca_provider.ocf;

import java.security.cert.X509Certificate;

/**
 * Describes a key's certificate on the card.
 */
public class OCFCertificateInfo
{

	private final X509Certificate certificate;

	public OCFCertificateInfo(X509Certificate pCertificate)
	{
		this.certificate = pCertificate;
	}

	public X509Certificate getX509Certificate()
	{
		return certificate;
	}
}
