package de.dalrefen.ecard.client.action;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;

/**
 * Source of the certificate the show-certificate action displays.
 */
public interface SelectedCertificateHandler
{
	/**
	 * @return the selected certificate, or null if the selection is only a key provider
	 */
	Certificate getSelectedCertificate();

	/**
	 * @return the selected key provider, or null
	 */
	KeyProvider getSelectedKeyProvider();

	/**
	 * @return the usage of the selected key
	 */
	KeyUsage getKeyUsage();
}
