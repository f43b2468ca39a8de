/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 */
package de.dalrefen.gov2.jca_provider.ocf.model;

/**
 * A card in a card terminal.
 */
public class Card
{

	/**
	 * The card types.
	 */
	public enum CardTypeEnum
	{
		BNOTK_V2_GP(1);

		private final int type;

		CardTypeEnum(int pType)
		{
			this.type = pType;
		}

		public int getType()
		{
			return type;
		}
	}

	private final Terminal terminal;

	private final int type;

	public Card(Terminal pTerminal, int pType)
	{
		this.terminal = pTerminal;
		this.type = pType;
	}

	public Terminal getTerminal()
	{
		return terminal;
	}

	/**
	 * @return the card type, see {@link CardTypeEnum#getType()}
	 */
	public int getType()
	{
		return type;
	}

	@Override
	public String toString()
	{
		return "card " + type + " at " + terminal;
	}
}
