/*
 * Builds the DeMail confirmation plugin from two plugins held by the setup: the DeMail MIME plugin
 * and the XAdES plugin. It first loads the MIME plugin with all known document and signature
 * criteria. It then makes sure a XAdES plugin exists and passes both into the new confirmation
 * plugin, which gets its own full sets of criteria.
 */
package de.drariren.csl.setup.validation.plugin;

import de.drariren.csl.demail.DeMailMimePlugin;
import de.drariren.csl.demail.confirmation.DeMailConfirmationPlugin;
import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.xades.XAdESPlugin;

public class DeMailPluginBuilder implements PluginBuilder
{
	@Override
	public ValidatePlugin build(ValidationProcessorSetup setup)
	{
		DeMailMimePluginBuilder dmBuilder = new DeMailMimePluginBuilder();
		String deMailMimePluginID = dmBuilder.getID();
		// This lookup has no null check, unlike the XAdES lookup below. The MIME plugin must
		// already be configured in the setup, or the next line throws a NullPointerException.
		DeMailMimePlugin deMailMimePlugin = (DeMailMimePlugin)setup.getConfiguredPlugin(deMailMimePluginID);
		// This changes the shared instance the setup holds, so the criteria also apply wherever
		// else that MIME plugin is used.
		deMailMimePlugin.setDocumentValidationCriteria(DeMailMimePlugin.getAllKnownDocumentValidationCriteria());
		deMailMimePlugin.setCustomSignatureValidationCriteria(DeMailMimePlugin.getAllKnownSignatureValidationCriteria());

		XAdESPluginBuilder pBuilder = new XAdESPluginBuilder();
		String xadesPluginID = pBuilder.getID();
		XAdESPlugin xadesPlugin = (XAdESPlugin)setup.getConfiguredPlugin(xadesPluginID);
		if (xadesPlugin == null)
		{
			setup.addXAdESPlugin();
		}
		xadesPlugin = (XAdESPlugin)setup.getConfiguredPlugin(xadesPluginID);

		DeMailConfirmationPlugin dmVerifier = new DeMailConfirmationPlugin(xadesPlugin, deMailMimePlugin);
		dmVerifier.setDocumentValidationCriteria(DeMailConfirmationPlugin.getAllKnownDocumentValidationCriteria());
		dmVerifier.setCustomSignatureValidationCriteria(DeMailConfirmationPlugin.getAllKnownSignatureValidationCriteria());

		return dmVerifier;
	}

	@Override
	public String getID()
	{
		return Plugin.PluginID.VALIDATE_DEMAIL.getID();
	}
}
