package de.dalrefen.ecard.client.model.keyprovider.mcard;

import de.dalrefen.gov2.jca_provider.OCFKeyStoreListener;
import de.dalrefen.gov2.jca_provider.OCFKeyStoreParameterInputStream;
import de.dalrefen.gov2.jca_provider.OCFProvider;

import java.awt.Window;
import java.security.KeyStore;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Opens the key store "OCF" of the smart cards once and tells its listeners which keys (aliases)
 * come and go. A listener added later hears of the keys there already.
 */
public final class OCFHandler implements OCFKeyStoreListener {

	private static final Logger LOG = LogManager.getLogger(OCFHandler.class);

	private static OCFHandler instance;

	private final List<OCFKeyStoreListener> listeners = new CopyOnWriteArrayList<>();
	private final Set<String> aliases = new LinkedHashSet<>();
	private KeyStore keyStore;

	private OCFHandler(Window owner) {
		try {
			if (Security.getProvider(OCFProvider.PROVIDER_NAME) == null) {
				Security.addProvider(new OCFProvider());
			}
			keyStore = KeyStore.getInstance(OCFProvider.PROVIDER_NAME);
			try (OCFKeyStoreParameterInputStream in = new OCFKeyStoreParameterInputStream()) {
				in.setOCFKeyStoreListener(this);
				in.setOwnerWindow(owner);
				in.setOCFProperties(new Properties());
				keyStore.load(in, null);
			}
		} catch (Exception e) {
			LOG.error("key store of the cards not opened", e);
		}
	}

	/**
	 * @param owner owner of the PIN dialogs, may be null
	 */
	public static synchronized OCFHandler getInstance(Window owner) {
		if (instance == null) {
			instance = new OCFHandler(owner);
		}
		return instance;
	}

	/**
	 * @return the key store "OCF", null if it could not be opened
	 */
	public KeyStore getKeyStore() {
		return keyStore;
	}

	public void addListener(OCFKeyStoreListener listener) {
		if (listener == null || listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
		List<String> present;
		synchronized (aliases) {
			present = new ArrayList<>(aliases);
		}
		for (String alias : present) {
			listener.aliasAdded(alias);
		}
	}

	@Override
	public void aliasAdded(String alias) {
		synchronized (aliases) {
			aliases.add(alias);
		}
		for (OCFKeyStoreListener listener : listeners) {
			listener.aliasAdded(alias);
		}
	}

	@Override
	public void aliasRemoved(String alias) {
		synchronized (aliases) {
			aliases.remove(alias);
		}
		for (OCFKeyStoreListener listener : listeners) {
			listener.aliasRemoved(alias);
		}
	}
}
