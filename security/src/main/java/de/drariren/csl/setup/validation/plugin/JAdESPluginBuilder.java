/*
 * Creates a new JAdES validation plugin and assigns it every custom signature criterion the JAdES
 * plugin class reports. The setup argument is not used.
 */
package de.drariren.csl.setup.validation.plugin;

import de.drariren.csl.jades.JAdESPlugin;
import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.validation.ValidatePlugin;

public class JAdESPluginBuilder implements PluginBuilder
{
	@Override
	public ValidatePlugin build(ValidationProcessorSetup setup)
	{
		JAdESPlugin jAdESPlugin = new JAdESPlugin();
		jAdESPlugin.setCustomSignatureValidationCriteria(JAdESPlugin.getAllKnownCustomPlugins());
		return jAdESPlugin;
	}

	@Override
	public String getID()
	{
		return Plugin.PluginID.VALIDATE_JADES.getID();
	}
}
