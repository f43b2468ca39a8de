/*
 * Reads the reader name and holder name of one alias from the key store once, at construction;
 * later changes to the store are not seen. Any read failure is logged and leaves the fallbacks in
 * place: an empty reader name, and the alias as holder name.
 */
package de.dalrefen.ecard.client.model.keyprovider.mcard;

import de.dalrefen.gov2.jca_provider.OCFPrivateKey;

import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A key on a card: its alias in the key store "OCF", the card reader it sits in and the name of
 * its holder.
 */
public class AliasModel {

	private static final Logger LOG = LogManager.getLogger(AliasModel.class);

	private final String name;
	private final String cardTerminalName;
	private final String displayName;

	/**
	 * @param alias alias in the key store
	 * @param keyStore the key store "OCF"
	 */
	public AliasModel(String alias, KeyStore keyStore) {
		this.name = alias;
		String terminal = "";
		String holder = alias;
		try {
			Key key = keyStore.getKey(alias, null);
			if (key instanceof OCFPrivateKey) {
				// Only keys of the OCF provider carry a card service here. A null terminal becomes
				// the text "null", not an empty name.
				terminal = String.valueOf(((OCFPrivateKey) key).getCardService().getCardObject().getTerminal());
			}
			Certificate certificate = keyStore.getCertificate(alias);
			if (certificate instanceof X509Certificate) {
				holder = commonName((X509Certificate) certificate, alias);
			}
		} catch (Exception e) {
			// A failure after the key was read keeps the reader name found so far; only the holder
			// name falls back to the alias.
			LOG.warn("alias {} not read", alias, e);
		}
		this.cardTerminalName = terminal;
		this.displayName = holder;
	}

	private static String commonName(X509Certificate certificate, String fallback) {
		try {
			LdapName ldapName = new LdapName(certificate.getSubjectX500Principal().getName());
			// getRdns starts from the rightmost part of the name, so with "CN=A, O=B" the loop
			// meets O first and then returns A. With two CN parts, the last one in the string
			// wins.
			for (Rdn rdn : ldapName.getRdns()) {
				if ("CN".equalsIgnoreCase(rdn.getType())) {
					return String.valueOf(rdn.getValue());
				}
			}
		} catch (InvalidNameException e) {
			LOG.debug("subject not readable", e);
		}
		return fallback;
	}

	public String getName() {
		return name;
	}

	public String getCardTerminalName() {
		return cardTerminalName;
	}

	public String getDisplayName() {
		return displayName;
	}

	@Override
	public String toString() {
		return name;
	}
}
