/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 */
package de.dalrefen.gov2.jca_provider.ocf;

import java.security.cert.Certificate;

/**
 * Turns the certificate bytes read from a card into a certificate.
 */
public interface CertificateLoader
{

	/**
	 * @return the certificate, or null if the bytes hold none
	 */
	Certificate loadCertificate(byte[] binaryCertificate);
}
