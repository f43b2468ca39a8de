package de.dalrefen.ecard.client.action;

/**
 * Receives the key (alias) the user selected.
 */
public interface AliasSelectionHandler
{
	void aliasSelected(String alias);

	/**
	 * Called after the selection of a key has been taken over.
	 */
	void aliasWasSelected();
}
