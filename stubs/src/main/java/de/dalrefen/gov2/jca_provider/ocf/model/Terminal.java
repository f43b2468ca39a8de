/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 */
package de.dalrefen.gov2.jca_provider.ocf.model;

/**
 * A card terminal.
 */
public class Terminal
{

	private final String name;

	public Terminal(String pName)
	{
		this.name = pName;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
