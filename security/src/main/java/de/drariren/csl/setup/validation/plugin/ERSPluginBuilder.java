/*
 * Creates a new ERS validation plugin with all the custom signature criteria its class knows. The
 * ASiC builder fetches this plugin from the setup by this builder's ID.
 */
package de.drariren.csl.setup.validation.plugin;

import de.drariren.csl.ers.ERSPlugin;
import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.validation.ValidatePlugin;

public class ERSPluginBuilder implements PluginBuilder
{
	@Override
	public ValidatePlugin build(ValidationProcessorSetup setup)
	{
		ERSPlugin ersPlugin = new ERSPlugin();
		ersPlugin.setCustomSignatureValidationCriteria(ERSPlugin.getAllKnownCustomPlugins());
		return ersPlugin;
	}

	@Override
	public String getID()
	{
		return Plugin.PluginID.VALIDATE_ERS.getID();
	}
}
