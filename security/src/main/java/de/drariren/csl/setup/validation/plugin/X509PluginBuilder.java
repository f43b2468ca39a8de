/*
 * Creates a new X.509 certificate validation plugin and assigns it every custom signature
 * criterion its class reports as known. The setup argument is not read.
 */
package de.drariren.csl.setup.validation.plugin;

import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.x509.X509Plugin;

public class X509PluginBuilder implements PluginBuilder
{
	@Override
	public ValidatePlugin build(ValidationProcessorSetup setup)
	{
		X509Plugin x509Verifier = new X509Plugin();
		x509Verifier.setCustomSignatureValidationCriteria(X509Plugin.getAllKnownCustomPlugins());
		return x509Verifier;
	}

	@Override
	public String getID()
	{
		return Plugin.PluginID.VALIDATE_X509.getID();
	}
}
