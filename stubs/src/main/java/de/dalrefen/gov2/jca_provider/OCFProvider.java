/*
 * Stand-in for the smart-card JCA provider "OCF" over the OpenCard Framework (a device layer that no registry serves).
 * No card terminal driver is present: the key store finds no card reader and holds no keys.
 */
package de.dalrefen.gov2.jca_provider;

import java.security.Provider;

/**
 * The JCA provider "OCF": it offers the key store "OCF" of the smart-card keys.
 */
public class OCFProvider extends Provider
{

	private static final long serialVersionUID = 1L;

	public static final String PROVIDER_NAME = "OCF";

	private static final String COMPONENT_NAME = "OCF JCA Provider";

	private static final String COMPONENT_VERSION = "1.0";

	public OCFProvider()
	{
		super(PROVIDER_NAME, COMPONENT_VERSION, "smart-card keys through the OpenCard Framework");
		put("KeyStore.OCF", OCFKeyStore.class.getName());
	}

	/**
	 * @return the name of this component
	 */
	public String getComponentName()
	{
		return COMPONENT_NAME;
	}

	/**
	 * @return the version of this component
	 */
	public String getComponentVersion()
	{
		return COMPONENT_VERSION;
	}
}
