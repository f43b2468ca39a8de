/*
 * Creates a new CRL revocation validation plugin and loads it with all the custom signature
 * criteria the CRL plugin class reports. The setup argument is not read.
 */
package de.drariren.csl.setup.validation.plugin;

import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.revocation.crl.CRLPlugin;

public class CRLPluginBuilder implements PluginBuilder
{
	@Override
	public ValidatePlugin build(ValidationProcessorSetup setup)
	{
		CRLPlugin crlVerifier = new CRLPlugin();
		crlVerifier.setCustomSignatureValidationCriteria(CRLPlugin.getAllKnownCustomPlugins());
		return crlVerifier;
	}

	@Override
	public String getID()
	{
		return Plugin.PluginID.VALIDATE_CRL.getID();
	}
}
