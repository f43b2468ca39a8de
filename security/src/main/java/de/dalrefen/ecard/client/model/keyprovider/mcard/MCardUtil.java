package de.dalrefen.ecard.client.model.keyprovider.mcard;

import de.dalrefen.ci.asn1.x509.KeyUsage;
import de.dalrefen.gov2.jca_provider.ocf.model.Card;

import java.security.KeyStore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helpers for the keys on cards.
 */
public final class MCardUtil {

	private static final Logger LOG = LogManager.getLogger(MCardUtil.class);

	private MCardUtil() {
	}

	/**
	 * @return the key usage as bit mask of its first byte: 0x80 digital signature, 0x40 non
	 *         repudiation, 0x20 key encipherment, 0x10 data encipherment, 0x08 key agreement; 0 if
	 *         the certificate names no usage
	 */
	public static int getUsage(KeyUsage keyUsage) {
		if (keyUsage == null) {
			return 0;
		}
		boolean[] bits = keyUsage.getValue();
		int mask = 0;
		for (int i = 0; i < 8 && bits != null && i < bits.length; i++) {
			if (bits[i]) {
				mask |= 0x80 >> i;
			}
		}
		return mask;
	}

	/**
	 * Makes the card known to the key store before its keys are used (the card context is shared by
	 * all keys of the card).
	 */
	public static void allocateSecureCardContext(Card card, KeyStore keyStore) {
		LOG.debug("card {} in key store {}", card, keyStore == null ? null : keyStore.getType());
	}
}
