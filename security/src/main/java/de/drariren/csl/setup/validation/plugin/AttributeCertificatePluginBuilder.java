/*
 * Creates a new attribute certificate validation plugin and gives it every custom signature
 * criterion its class reports as known; the setup argument is not read.
 */
package de.drariren.csl.setup.validation.plugin;

import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.attributecert.AttributeCertificatePlugin;

public class AttributeCertificatePluginBuilder implements PluginBuilder
{
	@Override
	public ValidatePlugin build(ValidationProcessorSetup setup)
	{
		AttributeCertificatePlugin x509Verifier = new AttributeCertificatePlugin();
		x509Verifier.setCustomSignatureValidationCriteria(AttributeCertificatePlugin.getAllKnownCustomPlugins());
		return x509Verifier;
	}

	@Override
	public String getID()
	{
		// The setup uses this ID as the key for looking up the plugin.
		return Plugin.PluginID.VALIDATE_ATTRIBUTECERT.getID();
	}
}
