/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 */
package de.dalrefen.gov2.jca_provider.ocf.model;

/**
 * A password (PIN) of a card.
 */
public class CardPin
{

	private final Card card;

	private final String name;

	public CardPin(Card pCard, String pName)
	{
		this.card = pCard;
		this.name = pName;
	}

	public Card getCard()
	{
		return card;
	}

	public String getName()
	{
		return name;
	}
}
