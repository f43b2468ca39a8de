/*
 * Stand-in for opencard.core.terminal.CardTerminalException of the OpenCard Framework (a smart-card device layer
 * no registry serves).
 */
package opencard.core.terminal;

/**
 * Thrown when a card terminal fails or is missing.
 */
public class CardTerminalException extends Exception
{

	private static final long serialVersionUID = 1L;

	public CardTerminalException(String message)
	{
		super(message);
	}
}
