package de.dalrefen.ecard.client.model.keyprovider;

/**
 * This type describes the origins of a KeyProvider implementation
 */
public enum KeyProviderSource {
	/**
	 * Adding or reordering constants changes their ordinal() values.
	 */
	SOFTWARE,     // loaded from Java keystore
	CARD,         // From smart card
	NET_SIGNER,
	DRARIREN_DS,
	BNOTK
}
