package de.dalrefen.ecard.client.gui.view.component.table;

import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;

/**
 * Cell value of the column that shows the certificate of a key provider row.
 */
public class ViewKeyProviderAction
{
	private final KeyProvider keyProvider;

	public ViewKeyProviderAction(KeyProvider keyProvider)
	{
		this.keyProvider = keyProvider;
	}

	public KeyProvider getKeyProvider()
	{
		return keyProvider;
	}
}
