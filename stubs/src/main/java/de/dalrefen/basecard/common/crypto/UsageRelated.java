/*
 * Stand-in for the smart-card crypto layer (a device layer that no registry serves): only the members the project calls.
 */
package de.dalrefen.basecard.common.crypto;

/**
 * Something bound to a key usage.
 */
public interface UsageRelated
{

	/**
	 * The usages of a card key.
	 */
	enum Usage
	{
		SIGNATURE,
		AUTHENTICATION,
		CIPHER,
		KEYAGREEMENT
	}
}
