/*
 * Stand-in for opencard.core.service.InvalidCardChannelException of the OpenCard Framework (a smart-card device layer
 * no registry serves).
 */
package opencard.core.service;

/**
 * Thrown when a card channel is used that is no longer valid.
 */
public class InvalidCardChannelException extends RuntimeException
{

	private static final long serialVersionUID = 1L;

	public InvalidCardChannelException(String message)
	{
		super(message);
	}
}
