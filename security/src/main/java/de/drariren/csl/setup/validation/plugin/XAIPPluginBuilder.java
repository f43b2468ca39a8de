/*
 * Creates a plain XAIP validation plugin with no criteria assigned here. The setup argument is not
 * used.
 */
package de.drariren.csl.setup.validation.plugin;

import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.xaip.XAIPPlugin;

public class XAIPPluginBuilder implements PluginBuilder
{
	@Override
	public ValidatePlugin build(ValidationProcessorSetup setup)
	{
		return new XAIPPlugin();
	}

	@Override
	public String getID()
	{
		return Plugin.PluginID.VALIDATE_XAIP.getID();
	}
}
