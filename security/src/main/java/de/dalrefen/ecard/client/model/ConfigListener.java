package de.dalrefen.ecard.client.model;

/**
 * Is told when the configuration changed.
 */
public interface ConfigListener {

	void configChanged();
}
