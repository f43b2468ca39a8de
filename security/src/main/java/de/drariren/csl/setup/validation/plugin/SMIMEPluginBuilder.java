/*
 * Builds the S/MIME validation plugin on top of the CAdES plugin held by the setup, adding a CAdES
 * plugin to the setup first when none is configured.
 */
package de.drariren.csl.setup.validation.plugin;

import de.drariren.csl.cades.CAdESPlugin;
import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.smime.SMIMEPlugin;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.validation.ValidatePlugin;

public class SMIMEPluginBuilder implements PluginBuilder
{
	@Override
	public ValidatePlugin build(ValidationProcessorSetup setup)
	{
		CAdESPluginBuilder cBuilder = new CAdESPluginBuilder();
		String cadesPluginID = cBuilder.getID();
		CAdESPlugin cadesPlugin = (CAdESPlugin)setup.getConfiguredPlugin(cadesPluginID);
		if (cadesPlugin == null)
		{
			setup.addCAdESPlugin();
		}
		// The add call's result is not used, so the reference comes from this re-read. If the
		// setup already had a CAdES plugin, that shared instance is reused.
		cadesPlugin = (CAdESPlugin)setup.getConfiguredPlugin(cadesPluginID);

		return new SMIMEPlugin(cadesPlugin);
	}

	@Override
	public String getID()
	{
		return Plugin.PluginID.VALIDATE_SMIME.getID();
	}
}
