package de.dalrefen.ecard.client.action;

/**
 * Receives the key (alias) the user selected.
 */
public interface AliasSelectionHandler
{
	void aliasSelected(String alias);
}
