/*
 * Creates a new XAdES validation plugin with all known custom signature criteria. The ASiC and
 * DeMail builders fetch it from the setup under the ID returned here.
 */
package de.drariren.csl.setup.validation.plugin;

import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.xades.XAdESPlugin;

public class XAdESPluginBuilder implements PluginBuilder
{
	@Override
	public ValidatePlugin build(ValidationProcessorSetup setup)
	{
		XAdESPlugin xVerifier = new XAdESPlugin();
		xVerifier.setCustomSignatureValidationCriteria(XAdESPlugin.getAllKnownCustomPlugins());
		return xVerifier;
	}

	@Override
	public String getID()
	{
		return Plugin.PluginID.VALIDATE_XADES.getID();
	}
}
