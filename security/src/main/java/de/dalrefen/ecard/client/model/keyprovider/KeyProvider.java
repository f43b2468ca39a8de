package de.dalrefen.ecard.client.model.keyprovider;

import de.dalrefen.ecard.client.model.keyprovider.mcard.TerminalModel;
import de.drariren.csl.uom.res.PrivateKeyResource;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Common interface for accessing keys from any source (smartcard, smart phone, software, ...)
 */
public interface KeyProvider {

	/**
	 * @return the selected alias certificate
	 */
	X509Certificate getCertificate();

	/**
	 * @param alias alias
	 * @return the certificate with the given alias
	 */
	X509Certificate getCertificate(String alias);

	/**
	 * @return the current keystore from which we are loading keys
	 */
	KeyStore getKeyStore();

	/**
	 *
	 * @return a list of all valid certificate aliases in our keystore
	 */
	List<String> getAllAliases();

	/**
	 *
	 * @return most likely the best alias for signatures.
	 */
	String getDefaultAlias();

	/**
	 * Get the usage label of a key for display on the pin dialog
	 *
	 * @param alias the alias name
	 * @return a string representation
	 */
	String getUsageName(String alias);

	/**
	 * Sets the currently selected alias.
	 *
	 * @param selected
	 */
	void setSelectedAlias(String selected);

	/**
	 * Gets the currently selected alias.
	 *
	 * @return selected alias
	 */
	String getSelectedAlias();

	/**
	 * @return the full name of the attached card reader
	 */
	String getIFDName();

	/**
	 * @return a {@link CertificateQuality}
	 */
	CertificateQuality getCertificateQuality(String alias);

	/**
	 * @return the display name or null
	 */
	String getDisplayName(String alias);

	/**
	 * @return the security provider name
	 */
	String getSecurityProviderName();

	/**
	 * Name of the signature algorithm used when signing with this provider's keys.
	 */
	String getSignatureAlgorithm();

	/**
	 * Get the PrivateKey of the currently selected alias.
	 *
	 * @return the private key, or null if anything goes wrong
	 */
	PrivateKey getKey();

	/**
	 * Gets the current terminal model.
	 * @return the terminal model information
	 */
	TerminalModel getTerminalModel();

	/**
	 * @return the implementation containing the private key
	 */
	PrivateKeyResource getPrivateKeyResourceImpl();

	/**
	 * force recalculation of the previously read or calculated certificates.
	 */
	void resetCerts();
}
