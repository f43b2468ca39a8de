/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 * No card terminal driver is present: the key store finds no card reader and holds no keys.
 */
package de.dalrefen.gov2.jca_provider;

/**
 * Told when a card key appears in or leaves the key store "OCF".
 */
public interface OCFKeyStoreListener
{

	void aliasAdded(String alias);

	void aliasRemoved(String alias);
}
