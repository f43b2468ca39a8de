/*
 * Keeps a live table, for one key usage, of the card keys whose certificate fits that usage. The
 * table is filled by the key store's alias events and read by checkCard and getAvailableCardList.
 * Each added alias is looked up in the key store held by OCFHandler and its certificate is checked
 * against the usage mask; then its reader name and decimal serial number are stored under the
 * alias. Every method here synchronizes on the instance, so a query never sees the table while an
 * event is changing it.
 */
package de.dalrefen.ecard.client.model.keyprovider;

import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ecard.client.model.CardReader;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.keyprovider.mcard.AliasModel;
import de.dalrefen.ecard.client.model.keyprovider.mcard.MCardUtil;
import de.dalrefen.ecard.client.model.keyprovider.mcard.OCFHandler;
import de.dalrefen.gov2.jca_provider.OCFKeyStoreListener;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Follows the smart-card keys of one key usage: which cards (serial number of the certificate)
 * sit in which card reader.
 */
public class KeyProviderListener implements OCFKeyStoreListener {

	private static final Logger LOG = LogManager.getLogger(KeyProviderListener.class);

	/**
	 * Chooses the mask in matchesUsage: SIGN uses SIGG_MASK, and every other usage uses
	 * KEY_ENCIPHERMENT.
	 */
	private final KeyUsage keyUsage;
	/** alias to card reader and serial number */
	private final Map<String, String[]> cards = new LinkedHashMap<>();

	KeyProviderListener(KeyUsage keyUsage) {
		this.keyUsage = keyUsage;
	}

	@Override
	public synchronized void aliasAdded(String alias) {
		KeyStore keyStore = OCFHandler.getInstance(null).getKeyStore();
		if (keyStore == null) {
			return;
		}
		try {
			// A certificate that is not X509 throws here and ends in the catch below, so that
			// alias is never tracked.
			X509Certificate x509 = (X509Certificate) keyStore.getCertificate(alias);
			if (x509 == null || !matchesUsage(x509)) {
				return;
			}
			BigInteger serial = x509.getSerialNumber();
			AliasModel aliasModel = new AliasModel(alias, keyStore);
			// The reader name sits at index 0 and the serial at index 1. An alias added twice
			// keeps only its newest entry.
			cards.put(alias, new String[] { aliasModel.getCardTerminalName(), serial.toString() });
		} catch (Exception e) {
			LOG.warn("alias {} not read", alias, e);
		}
	}

	private boolean matchesUsage(X509Certificate x509) throws Exception {
		Certificate certificate = Certificate.forX509(x509);
		// getUsage packs the first key usage bits into one byte. For example, digital signature
		// plus key encipherment gives 0x80 | 0x20 = 0xA0.
		int usage = MCardUtil.getUsage(certificate.getKeyUsage());
		int mask = keyUsage == KeyUsage.SIGN ? AbstractKeyProvider.SIGG_MASK : AbstractKeyProvider.KEY_ENCIPHERMENT;
		// Every bit of the mask must be set; a certificate with only some of them is rejected.
		return (usage & mask) == mask;
	}

	@Override
	public synchronized void aliasRemoved(String alias) {
		cards.remove(alias);
	}

	/**
	 * @return true if a card with a certificate of this serial number (decimal) is in a reader
	 */
	public synchronized boolean checkCard(String serialNumber) {
		for (String[] card : cards.values()) {
			// Serials are stored as BigInteger.toString, so only the plain decimal form matches:
			// "255" matches, but "ff" or "0255" does not.
			if (card[1].equals(serialNumber)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the card readers with cards in them
	 */
	public synchronized List<CardReader> getAvailableCardList() {
		Map<String, List<String>> readers = new LinkedHashMap<>();
		for (String[] card : cards.values()) {
			// Groups serials by reader in the order the aliases were added, and two aliases of one
			// card count as one serial. For example, a1 (R1, 10), a2 (R1, 10) and a3 (R2, 7) give
			// R1 [10] and R2 [7].
			readers.computeIfAbsent(card[0], k -> new ArrayList<>());
			if (!readers.get(card[0]).contains(card[1])) {
				readers.get(card[0]).add(card[1]);
			}
		}
		// A new list is built on each call, so later card events do not change a list already
		// returned.
		List<CardReader> result = new ArrayList<>();
		for (Map.Entry<String, List<String>> reader : readers.entrySet()) {
			result.add(new CardReader(reader.getKey(), reader.getValue()));
		}
		return result;
	}
}
