/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 */
package de.dalrefen.gov2.jca_provider.ocf.model.impl;

import de.dalrefen.gov2.jca_provider.ocf.model.CardListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the cards found in the card terminals and the listeners that watch them.
 */
public final class CardObjectRegistryImpl
{

	private static final CardObjectRegistryImpl INSTANCE = new CardObjectRegistryImpl();

	private final List<CardListener> listeners = new CopyOnWriteArrayList<>();

	private CardObjectRegistryImpl()
	{
	}

	public static CardObjectRegistryImpl getInstance()
	{
		return INSTANCE;
	}

	public void addCardListener(CardListener pListener)
	{
		if (pListener != null && !listeners.contains(pListener))
		{
			listeners.add(pListener);
		}
	}
}
