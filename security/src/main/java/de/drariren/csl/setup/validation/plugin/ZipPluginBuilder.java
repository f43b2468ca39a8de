/*
 * Creates a ZIP container validation plugin with no criteria set here and ignores the setup. getID
 * gives the key the plugin is registered under.
 */
package de.drariren.csl.setup.validation.plugin;

import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.zip.ZipContainerValidatePlugin;

public class ZipPluginBuilder implements PluginBuilder
{
	@Override
	public ValidatePlugin build(ValidationProcessorSetup setup)
	{
		return new ZipContainerValidatePlugin();
	}

	@Override
	public String getID()
	{
		return Plugin.PluginID.VALIDATE_ZIP.getID();
	}
}
