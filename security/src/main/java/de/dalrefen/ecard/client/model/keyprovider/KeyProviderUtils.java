package de.dalrefen.ecard.client.model.keyprovider;

import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.keyprovider.mcard.OCFHandler;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds one {@link KeyProviderListener} per key usage, each following the smart cards.
 */
public final class KeyProviderUtils {

	private static KeyProviderUtils instance;

	private final Map<KeyUsage, KeyProviderListener> listeners = new EnumMap<>(KeyUsage.class);

	private KeyProviderUtils() {
	}

	public static synchronized KeyProviderUtils getInstance() {
		if (instance == null) {
			instance = new KeyProviderUtils();
		}
		return instance;
	}

	/**
	 * @return the listener of the usage; it follows the cards from its first use on
	 */
	public synchronized KeyProviderListener getKeyProviderListener(KeyUsage keyUsage) {
		KeyProviderListener listener = listeners.get(keyUsage);
		if (listener == null) {
			listener = new KeyProviderListener(keyUsage);
			listeners.put(keyUsage, listener);
			OCFHandler.getInstance(null).addListener(listener);
		}
		return listener;
	}
}
