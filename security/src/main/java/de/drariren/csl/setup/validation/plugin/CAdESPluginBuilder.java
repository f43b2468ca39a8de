/*
 * Creates a new CAdES validation plugin holding every custom signature criterion its class knows.
 * The ASiC and S/MIME builders look this plugin up in the setup by the ID returned here.
 */
package de.drariren.csl.setup.validation.plugin;

import de.drariren.csl.cades.CAdESPlugin;
import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.validation.ValidatePlugin;

public class CAdESPluginBuilder implements PluginBuilder
{
	@Override
	public ValidatePlugin build(ValidationProcessorSetup setup)
	{
		CAdESPlugin cVerifier = new CAdESPlugin();
		cVerifier.setCustomSignatureValidationCriteria(CAdESPlugin.getAllKnownCustomPlugins());
		return cVerifier;
	}

	@Override
	public String getID()
	{
		return Plugin.PluginID.VALIDATE_CADES.getID();
	}
}
