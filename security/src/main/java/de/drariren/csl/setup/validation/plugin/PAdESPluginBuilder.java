/*
 * Creates a new PAdES validation plugin holding all the custom signature criteria its class knows.
 * The setup argument plays no part in building it.
 */
package de.drariren.csl.setup.validation.plugin;

import de.drariren.csl.pades.PAdESPlugin;
import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.validation.ValidatePlugin;

public class PAdESPluginBuilder implements PluginBuilder
{
	@Override
	public ValidatePlugin build(ValidationProcessorSetup setup)
	{
		PAdESPlugin pVerifier = new PAdESPlugin();
		pVerifier.setCustomSignatureValidationCriteria(PAdESPlugin.getAllKnownCustomPlugins());
		return pVerifier;
	}

	@Override
	public String getID()
	{
		return Plugin.PluginID.VALIDATE_PADES.getID();
	}
}
