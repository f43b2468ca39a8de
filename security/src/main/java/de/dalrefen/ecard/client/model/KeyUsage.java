package de.dalrefen.ecard.client.model;

/**
 * What a key is chosen for in a process.
 */
public enum KeyUsage {
	SIGN, ENCRYPT, DECRYPT
}
