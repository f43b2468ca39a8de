/*
 * Creates a bare DeMail MIME plugin with no criteria set. The DeMail builder fills in its document
 * and signature criteria after fetching it from the setup.
 */
package de.drariren.csl.setup.validation.plugin;

import de.drariren.csl.demail.DeMailMimePlugin;
import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.validation.ValidatePlugin;

public class DeMailMimePluginBuilder implements PluginBuilder
{
	@Override
	public ValidatePlugin build(ValidationProcessorSetup setup)
	{
		return new DeMailMimePlugin();
	}

	@Override
	public String getID()
	{
		return Plugin.PluginID.VALIDATE_DEMAIL_MIME.getID();
	}
}
