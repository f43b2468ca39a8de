package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.model.error.SignerException;

/**
 * Receives the key store (card reader, soft key, service) the user selected.
 */
public interface IFDSelectionHandler
{
	/**
	 * @param ifdTag tag of the selected key store
	 * @throws SignerException if the key store cannot be used
	 */
	void ifdSelected(String ifdTag) throws SignerException;
}
