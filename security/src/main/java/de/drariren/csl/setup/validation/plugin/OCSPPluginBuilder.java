/*
 * Creates a new OCSP revocation validation plugin and loads it with every custom signature
 * criterion the OCSP plugin class reports. The setup argument is ignored.
 */
package de.drariren.csl.setup.validation.plugin;

import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.revocation.ocsp.OCSPPlugin;

public class OCSPPluginBuilder implements PluginBuilder
{
	@Override
	public ValidatePlugin build(ValidationProcessorSetup setup)
	{
		OCSPPlugin ocspVerifier = new OCSPPlugin();
		ocspVerifier.setCustomSignatureValidationCriteria(OCSPPlugin.getAllKnownCustomPlugins());
		return ocspVerifier;
	}

	@Override
	public String getID()
	{
		return Plugin.PluginID.VALIDATE_OCSP.getID();
	}
}
