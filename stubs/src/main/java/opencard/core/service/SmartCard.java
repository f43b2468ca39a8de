/*
 * Stand-in for opencard.core.service.SmartCard of the OpenCard Framework (a smart-card device layer no registry serves).
 * No card terminal driver is present, so the framework is never started.
 */
package opencard.core.service;

/**
 * Entry point of the smart-card framework.
 */
public final class SmartCard
{

	private SmartCard()
	{
	}

	/**
	 * @return whether the framework runs; always false, because no card terminal driver is present
	 */
	public static boolean isStarted()
	{
		return false;
	}
}
