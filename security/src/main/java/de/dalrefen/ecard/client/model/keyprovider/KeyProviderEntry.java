package de.dalrefen.ecard.client.model.keyprovider;

import de.dalrefen.ecard.client.model.KeyUsage;

/**
 * Where a key comes from (software, card, a service) and what it is chosen for.
 */
public class KeyProviderEntry {

	private final KeyProviderSource keyProviderType;
	private final KeyUsage keyUsage;

	public KeyProviderEntry(KeyProviderSource keyProviderType, KeyUsage keyUsage) {
		this.keyProviderType = keyProviderType;
		this.keyUsage = keyUsage;
	}

	public KeyProviderSource getKeyProviderType() {
		return keyProviderType;
	}

	public KeyUsage getKeyUsage() {
		return keyUsage;
	}

	@Override
	public String toString() {
		return keyProviderType + "/" + keyUsage;
	}
}
