/*
 * Creates a new OSCI validation plugin. It is given both sets of criteria the class knows, for
 * document validation and for signature validation, the same pair the DeMail plugins receive. The
 * setup is not read.
 */
package de.drariren.csl.setup.validation.plugin;

import de.drariren.csl.osci.OSCIPlugin;
import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.validation.ValidatePlugin;

public class OSCIPluginBuilder implements PluginBuilder
{
	@Override
	public ValidatePlugin build(ValidationProcessorSetup setup)
	{
		OSCIPlugin pVerifier = new OSCIPlugin();
		pVerifier.setDocumentValidationCriteria(OSCIPlugin.getAllKnownDocumentValidationCriteria());
		pVerifier.setCustomSignatureValidationCriteria(OSCIPlugin.getAllKnownSignatureValidationCriteria());
		return pVerifier;
	}

	@Override
	public String getID()
	{
		return Plugin.PluginID.VALIDATE_OSCI.getID();
	}
}
